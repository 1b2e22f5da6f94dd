/**
 * Closes the current dialog, then asks the server for players.
 */
final class FindPartnerAction implements Action {

	FindPartnerAction(FriendMenuAction fa) {
	}

	public final void run() {
		Display.closeDialog();
		Server.getInstance().requestPlayers();
	}
}
