/*
 * Builds the list's popup menu. Mode 2 offers add, plus delete only when the selection is inside
 * the list; other modes offer update and more.
 */
import java.util.Vector;

final class OpenFriendMenuAction implements Action {
	private SelectableList owner;
	OpenFriendMenuAction(SelectableList list) {
		owner=list;
	}

	public final void run() {
		SelectableList list=owner;
		Vector  q=new Vector();
		if (list.mode==2){//friend list 
		q.addElement(list.addItem);
		if (list.selectedIndex>=0 && 
		list.selectedIndex<list.friends.size())
		q.addElement(list.deleteItem);
		} else {
		q.addElement(list.updateItem);
		q.addElement(list.moreItem);
		}
		Display.menu.show(q,0);
	}
}
