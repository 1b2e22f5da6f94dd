/**
 * Callback run after the top-up SMS is sent. It alerts the player, noting the limit of three
 * top-ups in five minutes, then reports the top-up to the server with the friend's code joined to
 * the player name and the friend's number.
 */
final class TopupSuccessAction implements Action {
    private final Friend friend;

    TopupSuccessAction(RechargeScreen parent, Friend fr) {
        this.friend = fr;
    }

    public final void run() {
        Display.showMessage("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");
        Server.getInstance().sendTopup(new StringBuffer().append(this.friend.code).append(GameMidlet.player.name).toString(), this.friend.number);
    }
}
