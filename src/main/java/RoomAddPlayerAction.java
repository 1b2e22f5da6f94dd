/**
 * Sends an add-friend request for the slot's player id and shows a message with that player's
 * name.
 */
final class RoomAddPlayerAction implements Action {
    private final PlayerSlot player;

    RoomAddPlayerAction(final Room room, final PlayerSlot player) {
        this.player = player;
    }

    public final void run() {
        Server.getInstance().addFriend(this.player.id);
        Display.showMessage("\u0110ang th\u00eam " + this.player.name);
    }
}
