final class CloseAction implements Action {
	CloseAction() {
	}

	public final void run() {
		// closes the screen locally before sending exit code 0 to the server
		Display.closeScreen();
		Server.getInstance().sendExit((byte) 0);
	}
}
