/*
 * "Menu" of the table list: a popup to go to a table by number or to reload the list.
 */
import java.util.Vector;

final class TableListMenuAction implements Action {
	private TableListScreen screen;

	TableListMenuAction(TableListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Vector items = new Vector();
		items.addElement(new DialogButton("Đến bàn số..", new GoToTableAction(screen)));
		items.addElement(new DialogButton("Cập nhật danh sách", new ReloadTablesAction(screen)));
		Display.menu.show(items, 0);
	}
}
