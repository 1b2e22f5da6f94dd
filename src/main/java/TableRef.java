/**
 * Callback that closes the popup, shows a loading message and asks the server for the room list of
 * the current Room.
 */
final class TableRef implements Action {
    TableRef(Table t) {
    }

    public final void run() {
        Display.closeDialog();
        Display.showStatus("Lấy danh sách phòng..");
        Server.getInstance().joinRoom(Room.getInstance().roomId);
    }
}
