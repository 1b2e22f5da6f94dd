/**
 * "Đăng ký" of the login screen: asks the server whether the typed Game ID is free (reply 35 then
 * sends the register SMS with the typed password). Connects first when needed, as tryLogin does.
 */
final class RegisterAction implements Action {
	private LoginScreen screen;

	RegisterAction(LoginScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		String gameId = screen.usernameField.getText().toLowerCase().trim();
		// With an empty Game ID or password nothing is sent; tryLogin handles the empty field (an
		// empty password gets the focus).
		if (gameId.equals("") || screen.passwordField.getText().equals("")) {
			screen.tryLogin();
			return;
		}
		if (!NetworkClient.getInstance().connected) {
			Display.showMessage("\u0110ang kết nối");
			NetworkClient.getInstance().connect(GameMidlet.serverHost, GameMidlet.serverPort);
			Server.getInstance().open();
		}
		Server.getInstance().register(gameId);
	}
}
