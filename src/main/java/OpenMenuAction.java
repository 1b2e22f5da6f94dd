/**
 * Calls confirmPass on the table it was created with.
 */
final class OpenMenuAction implements Action {
    private CardTable table;

    OpenMenuAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        this.table.confirmPass();
    }
}
