/**
 * "Thêm bạn" in the friend list menu: opens the shared dialog for the friend's nick, searched by
 * SearchFriendAction on OK.
 */
final class AddNameCommand implements Action {
	private SelectableList owner;

	AddNameCommand(SelectableList list) {
		owner = list;
	}

	public final void run() {
		Display.dialog.show("Xin nhập nick của bạn bè:", new SearchFriendAction(owner), new CloseSearchAction(owner), 3);
		Display.activeDialog = Display.dialog;
	}
}
