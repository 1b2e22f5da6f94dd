/*
 * Opens a room settings menu with three entries, for bet amount, player count and password. Each
 * entry's action receives this object and reads the room through it when it runs.
 */
import java.util.Vector;

final class RoomSettingsAction implements Action {
    /**
     * Package-visible so the child actions can reach the room through their parent reference.
     */
    final Room room;

    RoomSettingsAction(final Room room) {
        this.room = room;
    }

    public final void run() {
        final Vector<DialogButton> vector = new Vector<DialogButton>();
        final DialogButton dialogButton = new DialogButton("\u0110\u1eb7t ti\u1ec1n c\u01b0\u1ee3c", new BetAmountAction(this));
        final DialogButton dialogButton2 = new DialogButton("\u0110\u1eb7t s\u1ed1 ng\u01b0\u1eddi", new PlayerCountAction(this));
        final DialogButton dialogButton3 = new DialogButton("\u0110\u1eb7t m\u1eadt kh\u1ea9u", new RoomPasswordPromptAction(this));
        vector.addElement(dialogButton);
        vector.addElement(dialogButton2);
        vector.addElement(dialogButton3);
        Display.menu.show(vector, 0);
    }
}
