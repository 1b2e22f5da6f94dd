/**
 * Action passing its Room to the static Room.showTableMenu when run.
 */
final class MenuAction implements Action {
	private Room owner;
	MenuAction(Room room) {
		owner=room;
	}

	public final void run() {
		Room.showTableMenu(owner);
	}
}
