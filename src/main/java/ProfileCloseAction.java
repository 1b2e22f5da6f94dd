/**
 * Close callback for the profile popup. It sends the profile to the server only if an edit set
 * changed, then closes the popup.
 */
final class ProfileCloseAction implements Action {
    private ProfileScreen owner;

    ProfileCloseAction(ProfileScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        if (this.owner.changed) {
            Server.getInstance().sendProfile(this.owner.profile);
        }
        Display.popup.close();
    }
}
