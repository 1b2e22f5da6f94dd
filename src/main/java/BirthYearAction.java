/**
 * Confirm callback for the birth-year dialog. It marks the profile changed and stores the typed
 * year.
 */
final class BirthYearAction implements Action {
    private ProfileScreen owner;

    BirthYearAction(ProfileScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.changed = true;
        short year = 0;
        try {
            year = Short.parseShort(Display.dialog.box.getText());
        } catch (Exception ex) {
        }
        // Only years from 1930 to 2008 are stored, and only they close the dialog. Text that fails
        // to parse leaves year at 0, so the dialog stays open.
        if ((year >= 1930) && (year <= 2008)) {
            this.owner.profile.birthYear = year;
            Display.closeDialog();
        }
    }
}
