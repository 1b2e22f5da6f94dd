/**
 * Sends the dialog's text to the sender of the selected message, doing nothing on empty text. It
 * then marks that entry replied and sets Display.sendCooldown to 100, which ReplyMessageAction
 * checks before opening another reply.
 */
final class SendMessageAction implements Action {
    private MessageScreen target;

    SendMessageAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        ChatEntry entry = (ChatEntry) target.messages.elementAt(target.selectedIndex);
        String message = Display.dialog.box.getText();
        if (message.length() == 0) {
            return;
        }
        Server.getInstance().sendMessage(entry.senderId, message);
        entry.replied = true;
        Display.showMessage("Đã gửi tin nhắn");
        Display.sendCooldown = 100;
    }
}
