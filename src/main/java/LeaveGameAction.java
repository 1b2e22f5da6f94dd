/**
 * Sends the pending transfer through Config.sendTransfer, then closes the menu.
 */
final class LeaveGameAction implements Action {

	LeaveGameAction() {
	}

	public final void run() {
		Config.sendTransfer();
		Display.closeMenu();
	}
}
