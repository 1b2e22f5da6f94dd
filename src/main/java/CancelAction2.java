/**
 * Closes the current dialog; the table argument is not kept.
 */
final class CancelAction2 implements Action {
    CancelAction2(CardTable table) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
