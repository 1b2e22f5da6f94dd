/**
 * OK of the Mậu Binh bet dialog. A negative amount or a non-number leaves the dialog open; an
 * amount above the player's coins closes it and alerts instead of sending.
 */
final class BetConfirmAction implements Action {
	private TableScreen screen;

	BetConfirmAction(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			int amount = Integer.parseInt(Display.dialog.box.getText());
			if (amount < 0) {
				return;
			}
			Display.closeDialog();
			if (amount > GameMidlet.player.coins) {
				Display.notify("Bạn chỉ có " + GameMidlet.player.coins + " " + "xu" + ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.", true);
				return;
			}
			Server.getInstance().sendBet(screen.roomId, screen.tableId, amount);
		} catch (Exception e) {
		}
	}
}
