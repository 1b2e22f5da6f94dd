/*
 * Opens a popup with three entries for the owning MessageScreen: remove the selected item, clear
 * the list, and add as friend. Each entry is bound to an action on the same screen, and align 0
 * places the menu 2 px from the left edge.
 */
import java.util.Vector;

final class MessageScreenMenuAction implements Action {
    private MessageScreen owner;

    MessageScreenMenuAction(MessageScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        MessageScreen screen = this.owner;
        Vector items = new Vector();
        items.addElement(new DialogButton("Xóa", new RemoveSelectedAction(screen)));
        items.addElement(new DialogButton("Xóa hết", new ClearListAction(screen)));
        items.addElement(new DialogButton("Thêm làm bạn", new AddFriendAction(screen)));
        Display.menu.show(items, 0);
    }
}
