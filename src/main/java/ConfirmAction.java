final class ConfirmAction implements Action {
    private CardTable screen;

    ConfirmAction(CardTable screen) {
        this.screen = screen;
    }

    public final void run() {
        // Local state is cleared and the pending queue emptied before the leave request goes out.
        screen.reset();
        Display.pending.removeAllElements();
        Server.getInstance().leaveRoom(screen.roomId, screen.tableId);
        Display.current.update();
        Display.closeDialog();
    }
}
