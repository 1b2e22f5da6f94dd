/**
 * Action that calls onBetRequest on the Room given at construction.
 */
final class StartAction implements Action {
	private Room owner;
	StartAction(Room room) {
		owner=room;
	}

	public final void run() {
		owner.onBetRequest();
	}
}
