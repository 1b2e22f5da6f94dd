/**
 * Table-list menu entry "Cập nhật danh sách": asks the server for the list again.
 */
final class ReloadTablesAction implements Action {
	private TableListScreen screen;

	ReloadTablesAction(TableListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		TableListScreen.reloadTables(screen);
	}
}
