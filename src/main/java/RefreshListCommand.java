/**
 * "Cập nhật" of the list: asks again for the friend list (mode 2), else for the ranking page on
 * show (mode 0 as FetchListAction).
 */
final class RefreshListCommand implements Action {
	private SelectableList owner;

	RefreshListCommand(SelectableList list) {
		owner = list;
	}

	public final void run() {
		if (owner.mode == 2) {
			Server.getInstance().requestFriends();
		} else if (owner.mode == 0) {
			Server.getInstance().requestRichestList(owner.page);
		} else {
			Server.getInstance().requestBestPlayerList(owner.page);
		}
		Display.showStatus("Lấy danh sách..");
	}
}
