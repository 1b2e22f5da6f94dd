/**
 * "Vào" of the table list: joins the highlighted table.
 */
final class JoinTableAction implements Action {
	private TableListScreen screen;

	JoinTableAction(TableListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.joinSelectedTable();
	}
}
