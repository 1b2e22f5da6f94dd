/**
 * Runs the target screen's onTick when the action fires.
 */
final class TableScreenContinueAction implements Action {
    private TableScreen target;

    TableScreenContinueAction(TableScreen target) {
        this.target =target;
    }

    public final void run() {
        target.onTick();
    }
}
