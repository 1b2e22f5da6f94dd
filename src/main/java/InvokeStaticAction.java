/**
 * Passes its table to the static CardTable.readyUp.
 */
final class InvokeStaticAction implements Action {
    private CardTable table;

    InvokeStaticAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        CardTable.readyUp(this.table);
    }
}
