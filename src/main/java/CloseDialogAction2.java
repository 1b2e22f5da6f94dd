/**
 * Closes the current dialog; the constructor argument is not used.
 */
final class CloseDialogAction2 implements Action {
    CloseDialogAction2(ProfileScreen profileScreen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
