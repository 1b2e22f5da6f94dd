/**
 * Starts the game on the stored table screen when run.
 */
final class TableScreenStartAction implements Action {
    private TableScreen screen;

    TableScreenStartAction(TableScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.startGame();
    }
}
