/**
 * Callback bound to one player slot. It asks the server to kick that slot's player id from the
 * owner's current room and table.
 */
final class TableScreenKickAction implements Action {
    private final PlayerSlot player;
    private TableScreen owner;

    TableScreenKickAction(TableScreen parent, PlayerSlot t) {
        this.owner = parent;
        this.player = t;
    }

    public final void run() {
        Server.getInstance().kickPlayer(this.owner.roomId, this.owner.tableId, this.player.id);
    }
}
