final class RefreshAction implements Action {
    private TableScreen screen;

    RefreshAction(TableScreen screen) {
        this.screen = screen;
    }

    /**
     * Restarts the table by calling startGame on the stored screen.
     */
    public final void run() {
        screen.startGame();
    }
}
