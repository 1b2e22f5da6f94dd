/**
 * Settings-menu item that asks TableScreen to set a password for the table screen the menu belongs
 * to.
 */
final class ChangePasswordAction implements Action {
    private SettingsMenuAction2 menu;

    ChangePasswordAction(SettingsMenuAction2 menu) {
        this.menu = menu;
    }

    public final void run() {
        TableScreen.setPassword(menu.owner);
    }
}
