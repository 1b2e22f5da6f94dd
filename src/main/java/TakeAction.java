/**
 * Action passing its Room to the static Room.onTakeCard when run.
 */
final class TakeAction implements Action {
	private Room owner;
	TakeAction(Room room) {
		owner=room;
	}

	public final void run() {
		Room.onTakeCard(owner);
	}
}
