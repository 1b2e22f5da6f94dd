final class SubmitNickAction implements Action {

	SubmitNickAction() {
	}

	public final void run() {
		Config.nick = Display.nickScreen.input.getText();
		Config.submitText("");
	}
}
