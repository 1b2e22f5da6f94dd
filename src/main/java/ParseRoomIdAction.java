/**
 * Parses the dialog text into Config.transferAmount, with unparsable text becoming 0; only
 * positive amounts reach Config.confirmTransfer.
 */
final class ParseRoomIdAction implements Action {

	ParseRoomIdAction() {
	}

	public final void run() {
		try {
			Config.transferAmount = Integer.parseInt(Display.dialog.box.getText());
		} catch (Exception exception) {
			Config.transferAmount = 0;
		}
		if (Config.transferAmount <= 0) {
			return;
		}
		Config.confirmTransfer();
	}
}
