/**
 * Callback that makes its table screen send the current hand.
 */
final class RefreshAction2 implements Action {
    private TableScreen owner;

    RefreshAction2(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.sendHand();
    }
}
