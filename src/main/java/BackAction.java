/**
 * "Thoát" in the in-round Tiến Lên menu: asks the table to confirm leaving.
 */
final class BackAction implements Action {
	private OptionsMenuAction owner;

	BackAction(OptionsMenuAction owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.screen.confirmExit();
	}
}
