/**
 * Sets the card table's selected index to -1 when run.
 */
final class ResetIndexAction implements Action {
    private CardTable screen;

    ResetIndexAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.selectedIndex = -1;
    }
}
