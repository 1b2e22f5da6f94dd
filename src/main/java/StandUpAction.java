/**
 * Makes the CardTable given at construction leave the table.
 */
final class StandUpAction implements Action {
	private CardTable screen;

	StandUpAction(CardTable table) {
		screen = table;
	}

	public final void run() {
		screen.leaveTable();
	}
}
