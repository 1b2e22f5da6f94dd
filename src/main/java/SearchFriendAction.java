/**
 * Searches for a friend by the dialog's text. At least 4 characters are needed, so input of 3 only
 * shows a message and sends nothing.
 */
final class SearchFriendAction implements Action {
    SearchFriendAction(SelectableList owner) {
    }

    public final void run() {
        String text = Display.dialog.box.getText();
        if (text.length() < 4) {
            Display.showMessage("Bạn phải nhập ít nhất 4 ký tự");
        } else {
            Display.showStatus("Đang tìm người bạn này...");
            Server.getInstance().findFriend(Display.dialog.box.getText());
        }
    }
}
