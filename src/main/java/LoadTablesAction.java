final class LoadTablesAction implements Action {
	LoadTablesAction(LobbyScreen lobby) {
	}

	public final void run() {
		// closes the dialog, then requests the seats of CardTable's current room
		Display.closeDialog();
		Display.showStatus("Lấy danh sách bàn..");
		Server.getInstance().requestSeats(CardTable.getInstance().roomId);
	}
}
