/**
 * For a selection that is in range, opens a text dialog addressed to the selected message's
 * sender, with SendMessageAction to send and MessageReplyCancelAction to cancel. While
 * Display.sendCooldown is above zero it shows a wait message instead; SendMessageAction sets that
 * cooldown to 100 after each send.
 */
final class ReplyMessageAction implements Action {
    private MessageScreen target;

    ReplyMessageAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        MessageScreen messageScreen = target;
        int selected = messageScreen.selectedIndex;
        if (selected >= 0 && selected < messageScreen.messages.size()) {
            if (Display.sendCooldown > 0) {
                Display.showMessage("Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.");
            } else {
                ChatEntry chatEntry = (ChatEntry) messageScreen.messages.elementAt(messageScreen.selectedIndex);
                Display.dialog.show(new StringBuffer("Gửi đến ").append(chatEntry.senderName).append(":").toString(),
                        new SendMessageAction(messageScreen), new MessageReplyCancelAction(messageScreen), 0);
                Display.activeDialog = Display.dialog;
            }
        }
    }
}
