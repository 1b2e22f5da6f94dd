/**
 * Calls the static Room.endRound on the room it was built with.
 */
final class RoomEndRoundAction implements Action {
    private Room room;

    RoomEndRoundAction(final Room room) {
        this.room = room;
    }

    public final void run() {
        Room.endRound(this.room);
    }
}
