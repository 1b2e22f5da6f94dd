/**
 * Closes the current dialog; the screen passed in is not kept.
 */
final class MessageReplyCancelAction implements Action {
	MessageReplyCancelAction(MessageScreen screen) {
	}

	public final void run() {
		Display.closeDialog();
	}
}
