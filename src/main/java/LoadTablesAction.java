/**
 * Closes the dialog, shows a status line and joins CardTable's current room; ignores its argument.
 */
final class LoadTablesAction implements Action {
	LoadTablesAction(RoomEventHandler lobby) {
	}

	public final void run() {
		Display.closeDialog();
		Display.showStatus("Lấy danh sách bàn..");
		Server.getInstance().joinRoom(CardTable.getInstance().roomId);
	}
}
