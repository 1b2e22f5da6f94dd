/**
 * Callback that makes the recharge screen send its recharge SMS.
 */
final class HideBoardAction implements Action {
    private RechargeScreen screen;

    HideBoardAction(RechargeScreen parent) {
        this.screen = parent;
    }

    public final void run() {
        this.screen.sendRechargeSms();
    }
}
