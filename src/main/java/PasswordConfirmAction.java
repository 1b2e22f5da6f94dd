/**
 * OK of the Mậu Binh "Đặt mật khẩu" dialog: sends the typed text as the table password.
 */
final class PasswordConfirmAction implements Action {
	private TableScreen screen;

	PasswordConfirmAction(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		Server.getInstance().setPassword(screen.roomId, screen.tableId, Display.dialog.box.getText());
		Display.showMessage("Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu");
	}
}
