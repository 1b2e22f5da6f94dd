/**
 * Confirm callback for the bet dialog. It parses the entered amount and sends it as the table bet,
 * unless the amount is more than the player's coins.
 */
final class RoomBetConfirmAction implements Action {
    private Room room;

    RoomBetConfirmAction(Room r) {
        this.room = r;
    }

    public final void run() {
        int bet = 0;
        try {
            // Non-numeric text throws and is swallowed, and a negative amount returns; both leave
            // the dialog open. With 500 coins, entering 800 closes the dialog and shows the limit
            // alert instead of sending.
            bet = Integer.parseInt(Display.dialog.box.getText());
            if (bet < 0)
                return;
            Display.closeDialog();
            if (bet > GameMidlet.player.coins) {
                Display.notify(new StringBuffer().append("Bạn chỉ có ").append(GameMidlet.player.coins).append(" ").append("xu").append(". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.").toString(), true);
                return;
            }

            Server.getInstance().sendBet(this.room.roomId, this.room.tableId, bet);
        } catch (Exception ex) {
        }
     }
}
