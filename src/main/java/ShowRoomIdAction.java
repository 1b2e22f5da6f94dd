/**
 * Reopens the amount input, filled with Config.transferAmount as text.
 */
final class ShowRoomIdAction implements Action {

	ShowRoomIdAction() {
	}

	public final void run() {
		Config.openAmountInput(new StringBuffer().append(Config.transferAmount).toString());
	}
}
