/**
 * Callback that leaves the current table. It resets the table screen, shows a loading message and
 * slides the table list out. It then tells the server to leave and asks for the room list again.
 */
final class TableLeaveAction implements Action {
    private TableScreen owner;

    TableLeaveAction(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
        this.owner.refresh();
        Display.showStatus("Đang rời bàn");
        TableListScreen.getInstance().slideOut();
        Server.getInstance().sendLeave(this.owner.roomId, this.owner.tableId);
        Server.getInstance().joinRoom(this.owner.roomId);
    }
}
