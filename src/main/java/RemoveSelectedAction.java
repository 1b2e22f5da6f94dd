/**
 * Removes the selected message from a message screen when the selection is in range; -1 or a stale
 * index does nothing.
 */
final class RemoveSelectedAction implements Action {
    private MessageScreen target;

    RemoveSelectedAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        MessageScreen messageScreen = target;
        int selected = messageScreen.selectedIndex;
        if (selected >= 0 && selected < messageScreen.messages.size()) {
            messageScreen.messages.removeElementAt(messageScreen.selectedIndex);
        }
    }
}
