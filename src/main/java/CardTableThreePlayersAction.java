/**
 * Sends the table's roomId and tableId with the value 3 through GameRequests.
 */
final class CardTableThreePlayersAction implements Action {
	private CardTable screen;

	CardTableThreePlayersAction(CardTable table) {
		screen = table;
	}

	public final void run() {
		GameRequests.getInstance().sendAction(screen.roomId, screen.tableId, 3);
	}
}
