/**
 * Closes the dialog and the current screen, then logs out from the server.
 */
final class ExitAction3 implements Action {
    ExitAction3(TableListScreen screen) {
    }

    public final void run() {
        Display.closeDialog();
        Display.closeScreen();
        Server.getInstance().logout();
    }
}
