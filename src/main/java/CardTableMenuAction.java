/**
 * Opens the table menu for the stored card table through CardTable's static helper.
 */
final class CardTableMenuAction implements Action {
    private CardTable screen;

    CardTableMenuAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        CardTable.showTableMenu(screen);
    }
}
