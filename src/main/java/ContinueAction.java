/**
 * Action that clears its Room's table, then calls paintStatus on it.
 */
final class ContinueAction implements Action {
	private Room owner;
	ContinueAction(Room room) {
		owner=room;
	}

    public final void run() {
    	owner.clearTable();
    	owner.paintStatus();
    }
}
