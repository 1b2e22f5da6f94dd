/**
 * Mậu Binh "Đặt số người" entry: sends 3 as the table's player count.
 */
final class SetMode3Action implements Action {
	private TableScreen screen;

	SetMode3Action(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameSender.getInstance().sendAction(screen.roomId, screen.tableId, 3);
	}
}
