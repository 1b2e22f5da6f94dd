final class RefreshRoomListAction implements Action {

	RefreshRoomListAction(FriendMenuAction fa) {
	}

	public final void run() {
		Display.setStatus("Lấy danh sách phòng..");
		Server.getInstance().requestRooms();
	}
}
