/**
 * Cancel callback for the birth-year dialog; it only closes the popup.
 */
final class BirthYearCancelAction implements Action {
    BirthYearCancelAction(ProfileScreen parent) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
