/**
 * Callback that closes the popup, shows a loading message and asks the server for the room list of
 * the current Room.
 */
final class TableRef implements Action {
    TableRef(Table t) {
    }

    public final void run() {
        Display.closePopup();
        Display.showLoading("Lấy danh sách phòng..");
        Server.getInstance().requestRoomList(Room.getInstance().roomId);
    }
}
