/*
 * Applies table updates to the TableScreen singleton. refreshPlayers rebuilds the seats from a
 * full player list. applyPlayerLeave removes one player, sets the new owner and clears the ready
 * flags.
 */
import java.util.Vector;

public final class RoomUpdater {
    /**
     * Rebuilds the table from a fresh player list. The owner's slot is marked ready,
     * and the local player's coins are copied from their own slot.
     */
    public static void refreshPlayers(final byte roomId, final byte tableId, final int ownerId, final int bet, final Vector players) {
        // Clears any open dialog and all overlays before entering the table.
        Display.closeDialog();
        Display.overlays.removeAllElements();
        TableScreen.getInstance().enter(roomId, tableId, ownerId, bet, players);
        for (int i = 0; i < players.size(); ++i) {
            PlayerSlot playerSlot;
            if ((playerSlot = (PlayerSlot)players.elementAt(i)).id == ownerId) {
                playerSlot.ready = true;
            }
            if (playerSlot.id == GameMidlet.player.id) {
                // Copies the coin count from the local player's slot before the seats are redrawn.
                GameMidlet.player.coins = playerSlot.coins;
            }
        }
        // Runs after the loop so the redrawn seats show the owner's ready flag and the updated
        // coins.
        TableScreen.getInstance().refreshSeats();
        TableScreen.getInstance().drawInfo();
    }

    public static void applyPlayerLeave(final int playerId, final int ownerId) {
        Display.loader.reset();
        TableScreen.getInstance().removePlayer(playerId);
        TableScreen.getInstance().setOwner(ownerId);
        TableScreen.getInstance().clearReady();
        for (int i = 0; i < TableScreen.getInstance().players.size(); ++i) {
            final PlayerSlot playerSlot;
            if ((playerSlot = (PlayerSlot)TableScreen.getInstance().players.elementAt(i)).id == playerId) {
                // Any slot that still holds the departed id after removePlayer gets status 3.
                playerSlot.status = 3;
            }
        }
    }
}
