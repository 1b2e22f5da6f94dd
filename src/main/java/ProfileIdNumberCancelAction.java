/**
 * Closes the current dialog; the constructor argument is not used.
 */
final class ProfileIdNumberCancelAction implements Action {
    ProfileIdNumberCancelAction(ProfileScreen profileScreen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
