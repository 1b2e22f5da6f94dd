/**
 * Confirm callback for the password dialog. It sends the dialog's text as the password for the
 * room's current table, then alerts that nobody can join without it.
 */
final class PasswordAction implements Action {
    private Room room;

    PasswordAction(Room r) {
        this.room = r;
    }

    public final void run() {
        Server.getInstance().setPassword(this.room.roomId, this.room.tableId, Display.dialog.box.getText());
        Display.showMessage("Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu");
    }
}
