import java.util.Vector;

/*
 * Display.settingsScreen: the "CẤU HÌNH" (settings) entry of the main menu. Its one setting is the
 * server address: "Đổi địa chỉ" fetches a new one (ServerSession.fetchServerIpList) on its own
 * thread, since the HTTP request blocks.
 */
public final class SettingsScreen implements Runnable {
    public final void open() {
        Vector items = new Vector();
        items.addElement(new DialogButton("Đổi địa chỉ", new ChangeAddressAction(this)));
        Display.menu.show(items, 0);
    }

    public final void run() {
        ServerSession.fetchServerIpList();
    }
}
