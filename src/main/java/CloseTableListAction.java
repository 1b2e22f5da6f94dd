/**
 * "Đóng" of the table list: back to the room list, which slides in as SelectableList.goBack does.
 */
final class CloseTableListAction implements Action {
	CloseTableListAction(TableListScreen screen) {
	}

	public final void run() {
		Config.getInstance().slideOut();
		Config.getInstance().show();
	}
}
