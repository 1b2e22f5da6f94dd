/**
 * Action that asks its MainMenuScreen owner to confirm exiting when run.
 */
final class PopScreenAction implements Action {
	private MainMenuScreen owner;

	PopScreenAction(MainMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.confirmExit();
	}
}
