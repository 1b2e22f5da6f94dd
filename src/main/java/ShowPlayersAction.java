/**
 * Opens the invite list of the TableScreen given at construction.
 */
final class ShowPlayersAction implements Action {
	private TableScreen screen;

	ShowPlayersAction(TableScreen tableScreen) {
		screen = tableScreen;
	}

	public final void run() {
		screen.showInviteList();
	}
}
