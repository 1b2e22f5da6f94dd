/**
 * Tells the user that the registration text message could not be sent; the session argument is not
 * kept.
 */
final class RegisterFailedAction implements Action {
    RegisterFailedAction(ServerSession session) {
    }

    public final void run() {
        Display.showMessage("Không thể gửi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
    }

}
