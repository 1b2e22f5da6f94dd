/**
 * Marks the held table ready through the static CardTable.readyUp call.
 */
final class CardTableReadyAction implements Action {
    private CardTable table;

    CardTableReadyAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        CardTable.readyUp(this.table);
    }
}
