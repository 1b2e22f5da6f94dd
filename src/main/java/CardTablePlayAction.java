/**
 * Asks the stored card table to play its cards when run.
 */
final class CardTablePlayAction implements Action {
    private CardTable screen;

    CardTablePlayAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.playCards();
    }
}
