/**
 * Asks the server to kick the held player's id from the held table's room and table.
 */
final class RemovePlayerAction implements Action {
    private CardTable room;
    private final PlayerSlot player;

    RemovePlayerAction(CardTable r, PlayerSlot player) {
        this.room = r;
        this.player = player;
    }

    public final void run() {
        Server.getInstance().kickPlayer(this.room.roomId, this.room.tableId, this.player.id);
    }
}
