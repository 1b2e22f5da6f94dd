/**
 * Cancel callback for the password dialog; it only closes the popup.
 */
final class PasswordCancelAction implements Action {
    PasswordCancelAction(Room r) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
