/**
 * Action that ignores its screen and calls MainCanvas.reset when run.
 */
final class ResetStateAction implements Action {
	ResetStateAction(MainMenuScreen screen) {}

	 public final void run() {
		 MainCanvas.reset();
	 }
}
