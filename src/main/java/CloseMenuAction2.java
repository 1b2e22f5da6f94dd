/**
 * Callback that closes the recharge screen's popup and does nothing else.
 */
final class CloseMenuAction2 implements Action {
    CloseMenuAction2(RechargeScreen parent) {
    }

    public final void run() {
        Display.popup.close();
    }
}
