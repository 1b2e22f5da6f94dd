/**
 * Reports success to the user and then sends a top-up message to destination. The message text is
 * prefix, keyword, a space, and the password typed on the login screen. The session argument is
 * not kept.
 */
final class RegisterSuccessAction implements Action {
    private final String prefix;
    private final String keyword;
    private final String destination;

    RegisterSuccessAction(ServerSession session, String prefix, String keyword, String destination) {
        this.prefix = prefix;
        this.keyword = keyword;
        this.destination = destination;
    }

    public final void run() {
        Display.showMessage("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
        Server.getInstance().sendTopup(this.prefix + this.keyword + " " + Display.loginScreen.passwordField.getText(), this.destination);
    }

}
