/**
 * Callback that closes the current popup; its parent is ignored.
 */
final class PopupScreenCloseAction implements Action {
    PopupScreenCloseAction(PopupScreen parent) {
    }

    public final void run() {
        Display.popup.close();
    }
}
