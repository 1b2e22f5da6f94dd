/*
 * Display.friendScreen: the "CẤU HÌNH" (settings) entry of the main menu. No such screen exists in
 * the code yet; its content is still to be designed, so open() shows nothing for now.
 */
public final class SettingsScreen {
    public final void open() {
    }
}
