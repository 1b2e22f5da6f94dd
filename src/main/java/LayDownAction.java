/**
 * Action that calls submitPlay on the Room given at construction.
 */
final class LayDownAction implements Action {
	private Room owner;
	LayDownAction(Room room) {
		owner=room;
	}

	public final void run() {
		owner.submitPlay();
	}
}
