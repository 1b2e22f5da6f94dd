final class ReturnToLobbyAction implements Action {

	ReturnToLobbyAction() {
	}

	public final void run() {
		Display.closePopup();
		Server.getInstance().sendLobby(GameMidlet.player.zone);
	}
}
