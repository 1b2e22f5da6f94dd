/**
 * Action passing its Room to the static Room.onEatCards when run.
 */
final class EatAction implements Action {
	private Room owner;
	EatAction(Room room) {
		owner=room;
	}

	public final void run() {
		Room.onEatCards(owner);
	}
}
