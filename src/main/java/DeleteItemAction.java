final class DeleteItemAction implements Action {
    private AvatarShopScreen owner;

    DeleteItemAction(AvatarShopScreen owner) {
        this.owner = owner;
    }

    /**
     * Shows progress, sends a buyAvatar request for the selected item's id, then closes the
     * confirm dialog.
     */
    public final void run() {
        GameCanvas.showProgress();
        TableInfo item = (TableInfo)this.owner.items.elementAt(this.owner.selectedIndex);
        GameService.getInstance().buyAvatar(item.id);
        GameCanvas.closeDialog();
    }
}
