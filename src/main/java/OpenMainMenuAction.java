/**
 * Shows the main menu when triggered; the Config argument is ignored.
 */
final class OpenMainMenuAction implements Action {

	OpenMainMenuAction(Config config) {
	}

	public final void run() {
		Display.mainMenu.show();
	}
}
