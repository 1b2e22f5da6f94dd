/**
 * Leaves the current table: resets it, drops all overlays, tells the server which room and table
 * are left, rebuilds the background, shows the current screen again and closes the dialog.
 */
final class ConfirmAction implements Action {
    private CardTable screen;

    ConfirmAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.reset();
        Display.overlays.removeAllElements();
        Server.getInstance().sendLeave(screen.roomId, screen.tableId);
        GameScreen.buildBackground();
        Display.current.show();
        Display.closeDialog();
    }
}
