/**
 * Action passing its Room to the static Room.onReadyRequest when run.
 */
final class ReadyAction implements Action {
	private Room owner;
    ReadyAction(Room room) {
    	owner=room;
    }

	public final void run() {
	Room.onReadyRequest(owner);
	}
}
