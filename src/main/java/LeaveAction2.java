final class LeaveAction2 implements Action {
	private CardTable screen;

	LeaveAction2(CardTable table) {
		screen = table;
	}

	public final void run() {
		// opens the invite list of the table given at construction
		screen.showInviteList();
	}
}
