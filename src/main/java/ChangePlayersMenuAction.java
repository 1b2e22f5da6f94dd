/**
 * Settings-menu item that opens the player-count menu of the table screen the menu belongs to.
 */
final class ChangePlayersMenuAction implements Action {
    private SettingsMenuAction2 menu;

    ChangePlayersMenuAction(SettingsMenuAction2 menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.owner.showModeMenu();
    }
}
