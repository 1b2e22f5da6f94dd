/**
 * "Tin nhắn" in the Phỏm table menu: opens the inbox over the table.
 */
final class MessageAction implements Action {
	private Room room;

	MessageAction(Room room) {
		this.room = room;
	}

	public final void run() {
		Display.messageScreen.open(room);
	}
}
