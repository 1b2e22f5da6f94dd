/*
 * Builds a three-button menu for finding a table, refreshing the room list and opening other
 * functions, then shows it with index 0.
 */
import java.util.Vector;

final class FriendMenuAction implements Action {

	FriendMenuAction(Config c) {
	}

	public final void run() {
		Vector items;
		(items = new Vector()).addElement(new DialogButton("Tự tìm bàn chơi", new FindPartnerAction(this)));
		items.addElement(new DialogButton("Cập nhật danh sách", new RefreshRoomListAction(this)));
		items.addElement(new DialogButton("Chức năng khác", new OpenFunctionsAction(this)));
		Display.menu.show(items, 0);
	}
}
