/**
 * Confirm callback for the name dialog. It marks the profile changed, stores the typed text as the
 * name and closes the popup.
 */
final class SetNameAction implements Action {
    private ProfileScreen owner;

    SetNameAction(ProfileScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.changed = true;
        this.owner.profile.fullName = Display.dialog.box.getText();
        Display.closeDialog();
    }
}
