/**
 * Joins the selected table with a password. It takes slotId from the entry at selectedIndex and
 * sends it with tableKind and the text typed into the dialog's box. It then shows a status note
 * and closes the dialog.
 */
final class EnterTableWithPasswordAction implements Action {
    private TableListScreen table;

    EnterTableWithPasswordAction(TableListScreen table) {
        this.table = table;
    }

    public final void run() {
        SeatInfo seat = (SeatInfo)this.table.tables.elementAt(this.table.selectedIndex);
        Server.getInstance().joinTable(this.table.tableKind, seat.slotId, Display.dialog.box.getText());
        Display.showStatus("Vào bàn với password..");
        Display.closeDialog();
    }
}
