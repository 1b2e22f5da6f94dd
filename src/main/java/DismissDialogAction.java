/**
 * Closes the current dialog; the screen passed to the constructor is not kept.
 */
final class DismissDialogAction implements Action {
    DismissDialogAction(TableListScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
