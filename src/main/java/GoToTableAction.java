/**
 * Table-list menu entry "Đến bàn số..": asks for the table number.
 */
final class GoToTableAction implements Action {
	private TableListScreen screen;

	GoToTableAction(TableListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		TableListScreen.showSeatCountDialog(screen);
	}
}
