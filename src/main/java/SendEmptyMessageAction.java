/**
 * Opens the amount prompt with an empty target string.
 */
final class SendEmptyMessageAction implements Action {

	SendEmptyMessageAction() {
	}

	public final void run() {
		Config.openAmountPrompt("");
	}
}
