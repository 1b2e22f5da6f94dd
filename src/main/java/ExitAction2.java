final class ExitAction2 implements Action {
	ExitAction2(MessageScreen screen) {
	}

	/**
	 * running only closes the open dialog
	 */
	public final void run() {
		Display.closeDialog();
	}
}
