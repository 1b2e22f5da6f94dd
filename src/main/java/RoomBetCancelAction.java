/**
 * Cancel callback for the bet dialog; it only closes the popup.
 */
final class RoomBetCancelAction implements Action {
    RoomBetCancelAction(Room r) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
