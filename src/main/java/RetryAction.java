final class RetryAction implements Action {
    private CardTable screen;

    RetryAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        // Calls playCards again on the stored table, and no dialog is closed.
        screen.playCards();
    }
}
