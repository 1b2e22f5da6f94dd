/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CancelDialogAction implements Action {
    CancelDialogAction(TableListScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
