/**
 * Callback that opens the invite menu of its table screen.
 */
final class ShowTableAction implements Action {
    private TableScreen table;

    ShowTableAction(TableScreen parent) {
        this.table = parent;
    }

    public final void run() {
        this.table.showInviteMenu();
    }
}
