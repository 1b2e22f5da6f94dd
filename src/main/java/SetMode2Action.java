/**
 * Mậu Binh "Đặt số người" entry: sends 2 as the table's player count.
 */
final class SetMode2Action implements Action {
	private TableScreen screen;

	SetMode2Action(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameSender.getInstance().sendAction(screen.roomId, screen.tableId, 2);
	}
}
