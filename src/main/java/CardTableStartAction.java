/**
 * Asks the held table to try starting a game when the action runs.
 */
final class CardTableStartAction implements Action {
    private CardTable table;

    CardTableStartAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        this.table.tryStartGame();
    }
}
