/**
 * Closes the current dialog; the constructor argument is not used.
 */
final class CloseMessageAction implements Action {
    CloseMessageAction(ProfileScreen profileScreen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
