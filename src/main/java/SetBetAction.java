/**
 * Opens the bet dialog of the table held by its settings action.
 */
final class SetBetAction implements Action {
	private SettingsMenuAction settings;

	SetBetAction(SettingsMenuAction menu) {
		settings = menu;
	}

	public final void run() {
		settings.table.showBetDialog();
	}
}
