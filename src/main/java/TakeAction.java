/**
 * Action passing its Room to the static Room.leaveRoom when run.
 */
final class TakeAction implements Action {
	private Room owner;
	TakeAction(Room room) {
		owner=room;
	}

	public final void run() {
		Room.leaveRoom(owner);
	}
}
