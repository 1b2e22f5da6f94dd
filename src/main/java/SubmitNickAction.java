/**
 * Stores the dialog text as the transfer target, then opens an empty amount input.
 */
final class SubmitNickAction implements Action {

	SubmitNickAction() {
	}

	public final void run() {
		Config.transferTarget = Display.dialog.box.getText();
		Config.openAmountInput("");
	}
}
