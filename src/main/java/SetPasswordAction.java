/**
 * Asks for a password for the table held by its settings action.
 */
final class SetPasswordAction implements Action {
	private SettingsMenuAction settings;

	SetPasswordAction(SettingsMenuAction menu) {
		settings = menu;
	}

	public final void run() {
		CardTable.askPassword(settings.table);
	}
}
