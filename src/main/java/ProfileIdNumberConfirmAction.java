/**
 * Stores the dialog's text as the profile's idNumber, marks the profile as changed and closes
 * the dialog.
 */
final class ProfileIdNumberConfirmAction implements Action {
    private ProfileScreen owner;

    ProfileIdNumberConfirmAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.changed = true;
        owner.profile.idNumber = Display.dialog.box.getText();
        Display.closeDialog();
    }
}
