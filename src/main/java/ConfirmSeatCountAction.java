/**
 * OK of "Đến bàn số..": keeps the typed table number for SubmitAction, then asks for the password.
 * A non-number leaves the dialog open.
 */
final class ConfirmSeatCountAction implements Action {
	private TableListScreen screen;

	ConfirmSeatCountAction(TableListScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			screen.pendingIndex = Integer.parseInt(Display.dialog.box.getText());
		} catch (Exception e) {
			return;
		}
		screen.showPasswordPrompt();
	}
}
