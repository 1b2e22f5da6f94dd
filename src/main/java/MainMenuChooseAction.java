/**
 * Action that calls activateItem on the MainMenuScreen given at construction.
 */
final class MainMenuChooseAction implements Action {
	private MainMenuScreen owner;

	MainMenuChooseAction(MainMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.activateItem();
	}
}
