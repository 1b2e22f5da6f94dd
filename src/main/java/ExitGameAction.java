/*
 * Runs shutdown in a fixed order: it closes the network client, drops the player, saves storage,
 * resets the canvas, then ends the MIDlet.
 */

/**
 * Shuts everything down and terminates the midlet.
 */
final class ExitGameAction implements Action {
	ExitGameAction(MainMenuScreen screen) {}

	public final void run() {
		NetworkClient.getInstance().close2();
        GameMidlet.player = null;
        CardImages.save();
        Display.resetState();
        GameMidlet.instance.notifyDestroyed();
	}
}
