/**
 * Sends a friend request for the sender of the selected chat message, skipping messages the local
 * player sent, and shows a status line while the request is pending.
 */
final class AddFriendAction implements Action {
    private MessageScreen target;

    AddFriendAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        MessageScreen messageScreen = target;
        int selected = messageScreen.selectedIndex;
        // The bounds check covers the -1 that ClearListAction sets when nothing is selected.
        if (selected >= 0 && selected < messageScreen.messages.size()) {
            ChatEntry entry = (ChatEntry) messageScreen.messages.elementAt(messageScreen.selectedIndex);
            // PacketReaderTask sets GameMidlet.player from the login packet, so this compares the
            // sender with the logged-in player.
            if (entry.senderId == GameMidlet.player.id) {
                return;
            }
            Server.getInstance().addFriend(entry.senderId);
            Display.showStatus("Đang thêm...");
        }
    }
}
