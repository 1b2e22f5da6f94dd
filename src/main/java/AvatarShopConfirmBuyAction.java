/**
 * Confirms an avatar purchase: it clears the status line, sends a buy request with the id of the
 * shop item at selectedIndex, then closes the dialog.
 */
final class AvatarShopConfirmBuyAction implements Action {
    private AvatarShopScreen owner;

    AvatarShopConfirmBuyAction(AvatarShopScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Display.showStatus("");
        TableInfo item = (TableInfo)this.owner.items.elementAt(this.owner.selectedIndex);
        Server.getInstance().buyAvatar(item.id);
        Display.closeDialog();
    }
}
