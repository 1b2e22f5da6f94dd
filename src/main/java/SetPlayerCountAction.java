/**
 * Opens the player-count menu of the table held by its SettingsMenuAction.
 */
final class SetPlayerCountAction implements Action {
	private SettingsMenuAction settings;

	SetPlayerCountAction(SettingsMenuAction menu) {
		settings = menu;
	}

	public final void run() {
		settings.table.showPlayerCountMenu();
	}
}
