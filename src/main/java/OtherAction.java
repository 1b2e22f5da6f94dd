/**
 * Calls tryStartGame on the table it was created with.
 */
final class OtherAction implements Action {
    private CardTable table;

    OtherAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        this.table.tryStartGame();
    }
}
