/**
 * Settings-menu item that opens the bet dialog of the table screen the menu belongs to.
 */
final class ChangeBetMenuAction implements Action {
    private SettingsMenuAction2 menu;

    ChangeBetMenuAction(SettingsMenuAction2 menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.owner.showBetDialog();
    }
}
