final class CardTableKickMenuAction implements Action {
	private CardTable screen;

	CardTableKickMenuAction(CardTable table) {
		screen = table;
	}

	public final void run() {
		// opens the kick list of the table given at construction
		screen.showKickList();
	}
}
