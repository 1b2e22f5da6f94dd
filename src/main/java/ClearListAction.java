/**
 * Empties a message screen's list and sets its selection to -1, so later index checks see nothing
 * selected.
 */
final class ClearListAction implements Action {
    private MessageScreen target;

    ClearListAction(MessageScreen target) {
        this.target = target;
    }

    public final void run() {
        MessageScreen messageScreen = target;
        messageScreen.messages.removeAllElements();
        messageScreen.selectedIndex = -1;
    }
}
