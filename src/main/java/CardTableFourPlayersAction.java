/**
 * Sends the table's roomId and tableId with the value 4 through GameRequests.
 */
final class CardTableFourPlayersAction implements Action {
	private CardTable screen;

	CardTableFourPlayersAction(CardTable table) {
		screen = table;
	}

	public final void run() {
		GameRequests.getInstance().sendAction(screen.roomId, screen.tableId, 4);
	}
}
