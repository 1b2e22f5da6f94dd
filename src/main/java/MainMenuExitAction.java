/**
 * Action that asks its MainMenuScreen owner to confirm exiting when run.
 */
final class MainMenuExitAction implements Action {
	private MainMenuScreen owner;

	MainMenuExitAction(MainMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.confirmExit();
	}
}
