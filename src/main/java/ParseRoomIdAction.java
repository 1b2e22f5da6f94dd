final class ParseRoomIdAction implements Action {

	ParseRoomIdAction() {
	}

	public final void run() {
		try {
			Config.roomNumber = Integer.parseInt(Display.nickScreen.input.getText());
		} catch (Exception exception) {
		}
		if (Config.roomNumber <= 0) {
			return;
		}
		Config.joinRoom();
	}
}
