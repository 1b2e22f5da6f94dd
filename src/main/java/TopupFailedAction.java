/**
 * Callback that alerts that the top-up SMS could not be sent; the parent screen is ignored.
 */
final class TopupFailedAction implements Action {
    TopupFailedAction(RechargeScreen parent) {
    }

    public final void run() {
        Display.showMessage("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
