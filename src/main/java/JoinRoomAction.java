/**
 * Opens the amount prompt for the nick held in Config.transferTarget.
 */
final class JoinRoomAction implements Action {

	JoinRoomAction() {
	}

	public final void run() {
		Config.openAmountPrompt(Config.transferTarget);
	}
}
