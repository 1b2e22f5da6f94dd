/**
 * Gender-menu choice that stores 2 (female) in the profile and marks it changed.
 */
final class GenderFemaleAction implements Action {
    private ProfileScreen owner;

    GenderFemaleAction(ProfileScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.changed = true;
        this.owner.profile.gender = 2;
    }
}
