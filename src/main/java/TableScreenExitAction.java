/**
 * Callback that asks its table screen to run its exit confirmation.
 */
final class TableScreenExitAction implements Action {
    private TableScreen owner;

    TableScreenExitAction(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.confirmExit();
    }
}
