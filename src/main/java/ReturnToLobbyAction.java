/**
 * Closes the dialog and requests the local player's info by id.
 */
final class ReturnToLobbyAction implements Action {

	ReturnToLobbyAction() {
	}

	public final void run() {
		Display.closeDialog();
		Server.getInstance().requestPlayerInfo(GameMidlet.player.id);
	}
}
