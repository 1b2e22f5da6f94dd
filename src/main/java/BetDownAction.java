/**
 * Cancel callback for the bet dialog; it only closes the popup.
 */
final class BetDownAction implements Action {
    BetDownAction(Room r) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
