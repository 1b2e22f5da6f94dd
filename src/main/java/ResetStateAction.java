/**
 * Action that ignores its screen and calls Display.resetState when run.
 */
final class ResetStateAction implements Action {
	ResetStateAction(MainMenuScreen screen) {}

	 public final void run() {
		 Display.resetState();
	 }
}
