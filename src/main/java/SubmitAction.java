final class SubmitAction implements Action {
    private TableListScreen target;

    SubmitAction(TableListScreen target) {
        this.target = target;
    }

    public final void run() {
        // pendingIndex is narrowed to a byte, and the typed text is sent as it is.
        Server.getInstance().sendRoomRequest(target.tableKind, (byte) target.pendingIndex,
                Display.inputDialog.field.getText());
        Display.showStatus("Xin chờ");
        Display.closeDialog();
    }
}
