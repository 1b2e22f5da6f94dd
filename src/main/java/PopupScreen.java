/*
 * Display.popup: the sub-screens opened from the main menu (profile, top-up list) close through
 * it, which brings the main menu back.
 */
public final class PopupScreen {
    public final void close() {
        Display.mainMenu.show();
    }
}
