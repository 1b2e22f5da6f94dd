/**
 * Requests the richest list from the server, passing 0.
 */
final class OpenRoomListAction implements Action {

	OpenRoomListAction() {
	}

	public final void run() {
		Server.getInstance().requestRichestList(0);
	}
}
