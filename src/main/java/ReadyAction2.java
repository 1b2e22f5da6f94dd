final class ReadyAction2 implements Action {
	private CardTable screen;

	ReadyAction2(CardTable table) {
		screen = table;
	}

	public final void run() {
		// only delegates to the table's returnToLobby
		screen.returnToLobby();
	}
}
