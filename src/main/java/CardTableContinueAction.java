/**
 * Resets the stored card table and then redraws its room information when run.
 */
final class CardTableContinueAction implements Action {
    private CardTable screen;

    CardTableContinueAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.reset();
        screen.drawRoomInfo();
    }
}
