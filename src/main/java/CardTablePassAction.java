/**
 * Forwards a pass confirmation to the table it was built with.
 */
final class CardTablePassAction implements Action {
    private CardTable table;

    CardTablePassAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        this.table.confirmPass();
    }
}
