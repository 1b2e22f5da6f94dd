import java.util.Vector;

final class PlayerMenuAction implements Action {
    private Room room;

    PlayerMenuAction(final Room room) {
        this.room = room;
    }

    public final void run() {
        final Room room = this.room;
        final Vector<DialogButton> vector = new Vector<DialogButton>();
        for (int i = 0; i < room.players.size(); ++i) {
            final PlayerSlot playerSlot;
            // Lists every other player, skipping the local player and slots with id -1. Each
            // button kicks that slot's player.
            if ((playerSlot = (PlayerSlot)room.players.elementAt(i)).id != GameMidlet.player.id && playerSlot.id != -1) {
                vector.addElement(new DialogButton(playerSlot.name, new RoomKickAction(room, playerSlot)));
            }
        }
        Display.menu.show(vector, 0);
    }
}
