/**
 * Callback that closes the current popup; its parent is ignored.
 */
final class CloseMenuAction22 implements Action {
    CloseMenuAction22(PopupScreen parent) {
    }

    public final void run() {
        Display.popup.close();
    }
}
