/**
 * Cancel callback that only closes the popup; the Room is ignored.
 */
final class CancelAction implements Action {
    CancelAction(Room r) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
