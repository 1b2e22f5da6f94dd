/**
 * Callback that only closes the popup; the owning table screen is ignored.
 */
final class ResetViewAction implements Action {
    ResetViewAction(TableScreen owner) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
