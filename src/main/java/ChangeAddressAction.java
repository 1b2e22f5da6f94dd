/**
 * "Đổi địa chỉ" of the settings menu: shows the message box that fetchServerIpList writes its
 * progress into and starts the fetch on its own thread.
 */
final class ChangeAddressAction implements Action {
    private SettingsScreen owner;

    ChangeAddressAction(SettingsScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Display.showMessage("Đổi địa chỉ");
        new Thread(owner).start();
    }
}
