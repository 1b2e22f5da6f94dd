/**
 * For a selection that is in range, shows the selected message's text in the message box with a
 * reply button, a blank button that also replies and a close button. It then makes that box the
 * active dialog so it receives input.
 */
final class MessageMenuAction implements Action {
    private MessageScreen target;

    MessageMenuAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        MessageScreen messageScreen = target;
        int selected = messageScreen.selectedIndex;
        if (selected >= 0 && selected < messageScreen.messages.size()) {
            ChatEntry chatEntry = (ChatEntry) messageScreen.messages.elementAt(messageScreen.selectedIndex);
            ReplyMessageAction replyAction = new ReplyMessageAction(messageScreen);
            Display.messageBox.show(chatEntry.text, new DialogButton("Trả lời", replyAction),
                    new DialogButton("", replyAction),
                    new DialogButton("Đóng", new CloseDialogAction(messageScreen)));
            Display.activeDialog = Display.messageBox;
        }
    }
}
