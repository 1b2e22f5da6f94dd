/**
 * Runs Display.closeMenu when triggered; the CardTable argument is ignored.
 */
final class CloseMenuAction implements Action {

	CloseMenuAction(CardTable cd) {
	}

	public final void run() {
		Display.closeMenu();
	}
}
