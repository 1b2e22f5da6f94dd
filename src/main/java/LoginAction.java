/**
 * "Đăng nhập" of the login screen.
 */
final class LoginAction implements Action {
	private LoginScreen screen;

	LoginAction(LoginScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.tryLogin();
	}
}
