/**
 * Gender-menu choice that stores 0 (not given) in the profile and marks it changed.
 */
final class GenderUnknownAction implements Action {
    private ProfileScreen owner;

    GenderUnknownAction(ProfileScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.changed = true;
        this.owner.profile.gender = 0;
    }
}
