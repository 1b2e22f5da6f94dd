final class CloseAction implements Action {
	CloseAction() {
	}

	public final void run() {
		// closes the screen locally before asking the server for page 0 of the ranking
		Display.closeScreen();
		Server.getInstance().requestBestPlayerList(0);
	}
}
