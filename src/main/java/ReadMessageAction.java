/**
 * Opens the message view of the table reached through the owning options menu action.
 */
final class ReadMessageAction implements Action {
    private OptionsMenuAction owner;

    ReadMessageAction(OptionsMenuAction owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.screen.openMessages();
    }
}
