/**
 * Accepts the dialog's text as the profile address, marks the profile as changed and closes the
 * dialog.
 */
final class ConfirmSaveAction implements Action {
    private ProfileScreen owner;

    ConfirmSaveAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.changed = true;
        owner.profile.address = Display.dialog.box.getText();
        Display.closeDialog();
    }
}
