/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CloseListAction implements Action {
    CloseListAction(SelectableList owner) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
