/**
 * Cancel callback for the name dialog; it only closes the popup.
 */
final class HideDialogAction implements Action {
    HideDialogAction(ProfileScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
