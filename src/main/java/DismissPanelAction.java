/**
 * Leaves a message screen by showing the parentScreen recorded on the owning MessageScreen.
 */
final class DismissPanelAction implements Action {
    private MessageScreen owner;

    DismissPanelAction(MessageScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        MessageScreen screen = this.owner;
        screen.parentScreen.show();
    }
}
