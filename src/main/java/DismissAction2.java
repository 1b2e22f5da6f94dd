/**
 * Closes the current dialog; the session passed to the constructor is not kept.
 */
final class DismissAction2 implements Action {
    DismissAction2(ServerSession session) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
