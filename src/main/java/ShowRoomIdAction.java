final class ShowRoomIdAction implements Action {

	ShowRoomIdAction() {
	}

	public final void run() {
		Config.submitText(new StringBuffer().append(Config.roomNumber).toString());
	}
}
