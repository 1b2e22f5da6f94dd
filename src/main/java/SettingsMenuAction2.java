/*
 * Table-settings callback that opens a popup menu with bet, player-count and password items. Each
 * item's action holds this object so it can reach the owning table screen.
 */
import java.util.Vector;

final class SettingsMenuAction2 implements Action {
    /**
     * Read by the three item actions to find the table screen they act on.
     */
    final TableScreen owner;

    SettingsMenuAction2(TableScreen parent) {
        this.owner = parent;
    }

    public final void run() {
    	Vector menu = new Vector();
        DialogButton setBet = new DialogButton("Đặt tiền cược", new ChangeBetMenuAction(this));
        DialogButton setMode = new DialogButton("Đặt số người", new ChangePlayersMenuAction(this));
        DialogButton setPassword = new DialogButton("Đặt mật khẩu", new ChangePasswordAction(this));
        menu.addElement(setBet);
        menu.addElement(setMode);
        menu.addElement(setPassword);
        Display.menu.show(menu, 0);
    }
}
