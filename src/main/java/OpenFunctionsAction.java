/**
 * Shows the Config transfer menu; the FriendMenuAction argument is ignored.
 */
final class OpenFunctionsAction implements Action {

	OpenFunctionsAction(FriendMenuAction fa) {
	}

	public final void run() {
		Config.showTransferMenu();
	}
}
