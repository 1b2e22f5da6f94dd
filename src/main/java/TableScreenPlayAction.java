/**
 * Callback that makes its table screen send the current hand.
 */
final class TableScreenPlayAction implements Action {
    private TableScreen owner;

    TableScreenPlayAction(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.sendHand();
    }
}
