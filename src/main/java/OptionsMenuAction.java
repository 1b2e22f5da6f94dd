/*
 * Opens a two-button menu for a card table. ReadMessageAction and BackAction both get this action
 * and reach the table through its screen field.
 */
import java.util.Vector;

final class OptionsMenuAction implements Action {
    /**
     * Package-visible so ReadMessageAction can reach the table through owner.screen.
     */
    final CardTable screen;

    OptionsMenuAction(CardTable screen) {
        this.screen = screen;
    }

    /**
     * Builds a two-entry menu, messages then exit.
     */
    public final void run() {
        DialogButton messagesButton = new DialogButton("Tin nhắn", new ReadMessageAction(this));
        DialogButton exitButton = new DialogButton("Thoát", new BackAction(this));
        Vector options = new Vector();
        options.addElement(messagesButton);
        options.addElement(exitButton);
        Display.menu.show(options, 0);
    }
}
