/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CancelAction3 implements Action {
    CancelAction3(TableListScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
