/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CloseDialogAction implements Action {
    CloseDialogAction(MessageScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
