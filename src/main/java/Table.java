import java.util.Vector;

/**
 * Applies the Phỏm table events that PhomPacketHandler has already decoded to the shared Room and to
 * the local player, as RoomEventHandler does for Tiến Lên and RoomUpdater for Binh. The instance
 * only travels with the kick dialog's OK action.
 */
public final class Table {
    /**
     * Replaces the table with a fresh snapshot and shows the Room. The first int of packet 8 is the
     * owner, as in the other two games. The owner is marked ready by onJoin, and the local
     * player's coins are copied from their own slot.
     */
    public static void onTableInfo(final byte roomId, final byte tableId, final int ownerId, final int bet, final Vector players) {
        Display.closeDialog();
        Display.overlays.removeAllElements();
        Room room = Room.getInstance();
        room.clearTable();
        room.onJoin(roomId, tableId, ownerId, bet, players);
        for (int i = 0; i < players.size(); ++i) {
            PlayerSlot playerSlot;
            // If the local player is absent from the list, the coins keep their old value.
            if ((playerSlot = (PlayerSlot)players.elementAt(i)).id == GameMidlet.player.id) {
                GameMidlet.player.coins = playerSlot.coins;
            }
        }
        room.paintStatus();
        room.show();
    }

    /**
     * Removes the player who left and makes newOwnerId the owner. Every ready flag is cleared
     * first, so only the new owner is shown ready.
     */
    public static void updateStatus(final int playerId, final int newOwnerId) {
        Display.loader.reset();
        Room room = Room.getInstance();
        room.onPlayerLeave(playerId);
        for (int i = 0; i < room.players.size(); ++i) {
            ((PlayerSlot)room.players.elementAt(i)).ready = false;
        }
        GameMidlet.player.ready = false;
        room.setOwner(newOwnerId);
    }

    /**
     * Deals the hand when the ids match the open table; the dialog is closed either way. A new round
     * clears every ready flag.
     */
    public static void onGameStart(final byte tableId, final byte roomId, final byte timeout, final Vector cards, final int firstPlayerId, final int starPlayerId) {
        GameScreen.resetAll();
        Display.closeDialog();
        Room room = Room.getInstance();
        if (room.tableId != tableId || room.roomId != roomId) {
            return;
        }
        for (int i = 0; i < room.players.size(); ++i) {
            ((PlayerSlot)room.players.elementAt(i)).ready = false;
        }
        room.onDeal(timeout, cards, firstPlayerId, starPlayerId);
    }
}
