/**
 * Callback that leaves the room's current table. It clears the table, shows a loading message and
 * slides the table list out, then sends the leave and asks for the room list again.
 */
final class LeaveAction implements Action {
    private Room room;

    LeaveAction(Room r) {
        this.room = r;
    }

    public final void run() {
        this.room.clearTable();
        Display.showStatus("Đang rời bàn");
        TableListScreen.getInstance().slideOut();
        Server.getInstance().sendLeave(this.room.roomId, this.room.tableId);
        Server.getInstance().joinRoom(this.room.roomId);
    }
}
