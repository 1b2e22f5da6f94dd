final class CardTableMessagesAction implements Action {
	private CardTable screen;

	CardTableMessagesAction(CardTable table) {
		screen = table;
	}

	public final void run() {
		// only delegates to the table's openMessages
		screen.openMessages();
	}
}
