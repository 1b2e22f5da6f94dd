/**
 * Callback that sends 4 for the room's current table through RoomClient.sendBytesAndInt.
 */
final class FourPlayersAction implements Action {
    private Room room;

    FourPlayersAction(Room r) {
        this.room = r;
    }

    public final void run() {
        RoomClient.getInstance().sendBytesAndInt(this.room.roomId, this.room.tableId, 4);
    }
}
