/**
 * Gender-menu choice that stores 1 (male) in the profile and marks it changed.
 */
final class GenderMaleAction implements Action {
    private ProfileScreen owner;

    GenderMaleAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.changed = true;
        this.owner.profile.gender = 1;
    }
}
