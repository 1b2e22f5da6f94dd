/**
 * Callback that opens the chat of its table screen.
 */
final class TableScreenChatAction implements Action {
    private TableScreen table;

    TableScreenChatAction(TableScreen parent) {
        this.table = parent;
    }

    public final void run() {
        this.table.openChat();
    }
}
