/**
 * Starts an avatar purchase for the shop's selected item, using that item's level field as the
 * price. With fewer coins than that, a plain message is shown. Otherwise a confirmation box warns
 * that the old avatar is replaced, and its OK button runs AvatarShopConfirmBuyAction. Setting
 * activeDialog is what displays that box.
 */
final class BuyAvatarAction implements Action {
    private AvatarShopScreen owner;

    BuyAvatarAction(AvatarShopScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        AvatarShopScreen shop = this.owner;
        TableInfo item = (TableInfo)shop.items.elementAt(shop.selectedIndex);
        if(GameMidlet.player.coins < item.level) {
            Display.showMessage("Bạn chỉ có " + GameMidlet.player.coins + " " + "xu" + ". Bạn không đủ tiền mua Avatar này.");
        } else {
            Display.messageBox.show("Bạn đang có " + GameMidlet.player.coins + " " + "xu" + ". Mua Avatar mới sẽ mất đi Avatar cũ. Bạn có chắc muốn mua?", (DialogButton)null, new DialogButton("OK", new AvatarShopConfirmBuyAction(shop)), (DialogButton)null);
            Display.activeDialog = Display.messageBox;
        }
    }
}
