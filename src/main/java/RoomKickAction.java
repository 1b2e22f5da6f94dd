/**
 * Entry of the Phỏm "Kick.." list: kicks that player from the room's current table.
 */
final class RoomKickAction implements Action {
	private Room room;
	private final PlayerSlot player;

	RoomKickAction(Room room, PlayerSlot player) {
		this.room = room;
		this.player = player;
	}

	public final void run() {
		Server.getInstance().kickPlayer(room.roomId, room.tableId, player.id);
	}
}
