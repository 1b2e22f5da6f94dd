/*
 * Opens the shared menu at entry 0 with three entries: bet, player count and password. Each
 * entry's action holds this object so that it can reach table.
 */
import java.util.Vector;

final class SettingsMenuAction implements Action {
	/**
	 * Package-visible so that the three entry actions can read it.
	 */
	final CardTable table;

	SettingsMenuAction(CardTable table) {
		this.table = table;
	}

	public final void run() {
		Vector items = new Vector();
		DialogButton setBet = new DialogButton("Đặt tiền cược", new SetBetAction(this));
		DialogButton setPlayers = new DialogButton("Đặt số người", new SetPlayerCountAction(this));
		DialogButton setPassword = new DialogButton("Đặt mật khẩu", new SetPasswordAction(this));
		items.addElement(setBet);
		items.addElement(setPlayers);
		items.addElement(setPassword);
		Display.menu.show(items, 0);
	}
}
