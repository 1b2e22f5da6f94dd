/**
 * Callback that asks TableScreen to toggle the ready state for its owning table screen.
 */
final class TableScreenReadyAction implements Action {
    private TableScreen owner;

    TableScreenReadyAction(TableScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        TableScreen.toggleReady(owner);
    }
}
