/**
 * Closes the current dialog; the table argument is ignored.
 */
final class DismissAction implements Action {
    DismissAction(CardTable table) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
