/**
 * Callback that sends 2 for the room's current table through RoomClient.sendBytesAndInt.
 */
final class SoloPlayersAction implements Action {
	private Room room;

	SoloPlayersAction(Room r) {
		this.room = r;
	}

	public final void run() {
		RoomClient.getInstance().sendBytesAndInt(room.roomId, room.tableId, 2);
	}
}
