/*
 * Opens a menu with three player-count choices for the parent's room. Each button carries its own
 * action built on that room.
 */
import java.util.Vector;

final class PlayerCountAction implements Action {
    private RoomSettingsAction parent;

    PlayerCountAction(final RoomSettingsAction parent) {
        this.parent = parent;
    }

    public final void run() {
        final Room room = this.parent.room;
        final Vector vector;
        (vector = new Vector()).addElement(new DialogButton("4 ng\u01b0\u1eddi", new FourPlayersAction(room)));
        vector.addElement(new DialogButton("3 ng\u01b0\u1eddi", new ThreePlayersAction(room)));
        vector.addElement(new DialogButton("Solo 2 ng\u01b0\u1eddi", new SoloPlayersAction(room)));
        Display.menu.show(vector, 0);
    }
}
