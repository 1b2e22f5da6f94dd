/**
 * Asks the server to add the stored slot's player as a friend, then shows a status line with that
 * name.
 */
final class AddPlayerAction implements Action {
    private final PlayerSlot player;

    AddPlayerAction(CardTable table, PlayerSlot slot) {
        this.player = slot;
    }

    public final void run() {
        Server.getInstance().addFriend(this.player.id);
        Display.showStatus("Đang thêm " + this.player.name);
    }
}
