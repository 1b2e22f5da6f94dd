/**
 * Opens the shared dialog for the parent's room with room-bet confirm and cancel actions, then
 * makes that dialog the active one.
 */
final class BetAmountAction implements Action {
    private RoomSettingsAction parent;

    BetAmountAction(final RoomSettingsAction parent) {
        this.parent = parent;
    }

    public final void run() {
        final Room room = this.parent.room;
        Display.dialog.show("S\u1ed1 ti\u1ec1n c\u01b0\u1ee3c", new RoomBetConfirmAction(room), new RoomBetCancelAction(room), 1);
        Display.activeDialog = Display.dialog;
    }
}
