/**
 * Asks the server for the friend list when triggered.
 */
final class LeaveRoomAction implements Action {

	LeaveRoomAction() {
	}

	public final void run() {
		Server.getInstance().requestFriends();
	}
}
