/**
 * Shows a loading status, then requests the room list from the server.
 */
final class RefreshRoomListAction implements Action {

	RefreshRoomListAction(FriendMenuAction fa) {
	}

	public final void run() {
		Display.showStatus("Lấy danh sách phòng..");
		Server.getInstance().requestRooms();
	}
}
