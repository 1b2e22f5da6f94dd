/**
 * Callback that opens the invite menu of its table screen.
 */
final class TableScreenKickMenuAction implements Action {
    private TableScreen table;

    TableScreenKickMenuAction(TableScreen parent) {
        this.table = parent;
    }

    public final void run() {
        this.table.showInviteMenu();
    }
}
