/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CloseSearchAction implements Action {
    CloseSearchAction(SelectableList owner) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
