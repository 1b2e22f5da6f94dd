final class FriendListDeleteAction implements Action {
    private SelectableList owner;

    FriendListDeleteAction(SelectableList owner) {
        this.owner = owner;
    }

    public final void run() {
        // There is no bounds check here. It assumes a valid selection holding a PlayerSlot.
        int id = ((PlayerSlot) owner.friends.elementAt(owner.selectedIndex)).id;
        Server.getInstance().deleteFriend(id);
        Display.showStatus("Đang xóa...");
    }
}
