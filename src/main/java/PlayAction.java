/**
 * Action passing its Room to the static Room.onPlayCard when run.
 */
final class PlayAction implements Action {
	private Room owner;
	PlayAction(Room room) {
		owner=room;
	}

	 public final void run() {
		 Room.onPlayCard(owner);
	 }
}
