/**
 * Runs the target screen's onTick when the action fires.
 */
final class RefreshAction3 implements Action {
    private TableScreen target;

    RefreshAction3(TableScreen target) {
        this.target =target;
    }

    public final void run() {
        target.onTick();
    }
}
