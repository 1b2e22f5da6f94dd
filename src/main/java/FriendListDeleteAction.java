final class FriendListDeleteAction implements Action {
    private SelectableList owner;

    FriendListDeleteAction(SelectableList owner) {
        this.owner = owner;
    }

    public final void run() {
        SelectableList selectableList = owner;
        // There is no bounds check here. It assumes a valid selection holding a PlayerSlot.
        int id = ((PlayerSlot) selectableList.friends.elementAt(selectableList.selectedIndex)).id;
        Server.getInstance().deleteFriend(id);
        Display.showStatus("Đang xóa...");
    }
}
