/**
 * Passes its room to the display's room navigator to leave.
 */
final class RoomLeaveAction implements Action {
    private Room room;

    RoomLeaveAction(final Room room) {
        this.room = room;
    }

    public final void run() {
        Display.roomNav.leave(room);
    }
}
