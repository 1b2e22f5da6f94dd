/**
 * OK of "Bạn bị kick bởi chủ bàn" at a Mậu Binh table: closes the box and asks for the table list
 * of the room.
 */
final class KickedAction implements Action {
	KickedAction(RoomUpdater updater) {
	}

	public final void run() {
		Display.closeDialog();
		Display.showStatus("Lấy danh sách bàn..");
		Server.getInstance().joinRoom(TableScreen.getInstance().roomId);
	}
}
