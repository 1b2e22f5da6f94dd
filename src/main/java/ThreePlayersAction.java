/**
 * Callback that sends 3 for the room's current table through RoomClient.sendBytesAndInt.
 */
final class ThreePlayersAction implements Action {
    private Room room;

    ThreePlayersAction(Room r) {
        this.room = r;
    }

    public final void run() {
        RoomClient.getInstance().sendBytesAndInt(this.room.roomId, this.room.tableId, 3);
    }
}
