/**
 * Runs Display.closeMenu when triggered; the constructor stores nothing.
 */
final class CloseScreenAction implements Action {

	CloseScreenAction() {
	}

	public final void run() {
		Display.closeMenu();
	}
}
