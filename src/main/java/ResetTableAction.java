/**
 * Callback that asks its table screen to run its exit confirmation.
 */
final class ResetTableAction implements Action {
    private TableScreen owner;

    ResetTableAction(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.confirmExit();
    }
}
