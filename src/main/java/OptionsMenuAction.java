import java.util.Vector;

final class OptionsMenuAction implements Action {
    final CardTable screen;

    OptionsMenuAction(CardTable screen) {
        this.screen = screen;
    }

    /**
     * Builds a two-entry menu, messages then exit. The three local names all refer to one vector.
     */
    public final void run() {
        DialogButton messagesButton = new DialogButton("Tin nhắn", new ReadMessageAction(this));
        DialogButton exitButton = new DialogButton("Thoát", new BackAction(this));
        Vector options = new Vector();
        Vector options2 = options;
        options.addElement(messagesButton);
        Vector options3 = options2;
        options2.addElement(exitButton);
        Display.menu.show(options3, 0);
    }
}
