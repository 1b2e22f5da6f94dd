/**
 * Callback that opens the chat of its table screen.
 */
final class PauseTableAction implements Action {
    private TableScreen table;

    PauseTableAction(TableScreen parent) {
        this.table = parent;
    }

    public final void run() {
        this.table.openChat();
    }
}
