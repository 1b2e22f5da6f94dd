/**
 * When run, asks its room to leave through requestLeave.
 */
final class ResetRoomAction implements Action {
    private Room room;

    ResetRoomAction(final Room room) {
        this.room = room;
    }

    public final void run() {
        this.room.requestLeave();
    }
}
