/**
 * Sends the dialog box's text to the server as this table's password, then shows a message that
 * the table is now locked.
 */
final class PasswordSetAction implements Action {
    private CardTable room;

    PasswordSetAction(CardTable r) {
        this.room = r;
    }

    public final void run() {
        Server.getInstance().setPassword(this.room.roomId, this.room.tableId, Display.dialog.box.getText());
        Display.showMessage("Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu");
    }
}
