/**
 * Closes the current dialog; the table passed in is not kept.
 */
final class CardTableBetCancelAction implements Action {
    CardTableBetCancelAction(CardTable table) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
