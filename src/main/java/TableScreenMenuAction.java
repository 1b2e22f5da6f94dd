/**
 * Menu callback: passes its stored table screen to TableScreen.showTableMenu.
 */
final class TableScreenMenuAction implements Action {

	private TableScreen ts;

	TableScreenMenuAction(TableScreen ts) {
		this.ts = ts;
	}

	public final void run() {
		TableScreen.showTableMenu(this.ts);
	}
}
