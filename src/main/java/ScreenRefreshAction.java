/**
 * Calls refresh on the held table screen when the action runs.
 */
final class ScreenRefreshAction implements Action {
    private TableScreen screen;

    ScreenRefreshAction(TableScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.refresh();
    }
}
