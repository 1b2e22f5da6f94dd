/**
 * Sends the bet typed into the open dialog to the server for this table, after checking that it is
 * non-negative and no more than the local player's coins.
 */
final class BetAction implements Action {
    private CardTable room;

    BetAction(CardTable r) {
        this.room = r;
    }

    public final void run() {
        try {
            int amount;
            if((amount = Integer.parseInt(Display.dialog.box.getText())) < 0) {
                return;
            }

            // A negative amount returns before this point and leaves the dialog open, while an
            // amount over the limit closes the dialog first.
            Display.closeDialog();
            if(amount > GameMidlet.player.coins) {
                Display.notify("Bạn chỉ có " + GameMidlet.player.coins + " " + "xu" + ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.", true);
                return;
            }

            Server.getInstance().sendBet(this.room.roomId, this.room.tableId, amount);
        } catch (Exception e) {
            // input that is not a number is ignored
        }
    }
}
