/**
 * Callback that asks TableScreen to toggle the ready state for its owning table screen.
 */
final class ResetAction2 implements Action {
    private TableScreen owner;

    ResetAction2(TableScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        TableScreen.toggleReady(owner);
    }
}
