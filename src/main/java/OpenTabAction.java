/**
 * Returns to the main menu; the shop passed to the constructor is not kept.
 */
final class OpenTabAction implements Action {
    OpenTabAction(AvatarShopScreen owner) {
    }

    public final void run() {
        Display.mainMenu.show();
    }
}
