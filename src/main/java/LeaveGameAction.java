final class LeaveGameAction implements Action {

	LeaveGameAction() {
	}

	public final void run() {
		Config.leaveGame();
		Display.closeMenu();
	}
}
