/**
 * Clears the table's current seat and its must-play-first-3 flag, sends a pass for its room and
 * table, then closes the menu.
 */
final class RetryLoginAction implements Action {

	private CardTable cd;

	RetryLoginAction(CardTable cd) {
		this.cd = cd;
	}

	public final void run() {
		this.cd.currentSeat = -1;
		this.cd.mustPlayFirst3 = false;
		GameRequests.getInstance().sendPass(this.cd.roomId, this.cd.tableId);
		Display.closeMenu();
	}
}
