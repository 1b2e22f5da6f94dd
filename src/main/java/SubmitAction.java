/**
 * Asks to join a table using the screen's table kind, its pending index as a byte and the dialog
 * text, then shows a wait status and closes the dialog.
 */
final class SubmitAction implements Action {
    private TableListScreen target;

    SubmitAction(TableListScreen target) {
        this.target = target;
    }

    public final void run() {
        Server.getInstance().joinTable(target.tableKind, (byte) target.pendingIndex,
                Display.dialog.box.getText());
        Display.showStatus("Xin chờ");
        Display.closeDialog();
    }
}
