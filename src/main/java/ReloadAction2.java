/**
 * Action that calls activateItem on the MainMenuScreen given at construction.
 */
final class ReloadAction2 implements Action {
	private MainMenuScreen owner;

	ReloadAction2(MainMenuScreen screen) {
		owner = screen;
	}

	public final void run() {
		owner.activateItem();
	}
}
