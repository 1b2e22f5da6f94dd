/**
 * Mậu Binh "Đặt số người" entry: sends 4 as the table's player count.
 */
final class SetMode4Action implements Action {
	private TableScreen screen;

	SetMode4Action(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		GameSender.getInstance().sendAction(screen.roomId, screen.tableId, 4);
	}
}
