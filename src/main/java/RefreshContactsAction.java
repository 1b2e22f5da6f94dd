/**
 * Keeps the given Config and calls its joinSelectedRoom when run.
 */
final class RefreshContactsAction implements Action {

	private Config cfg;

	RefreshContactsAction(Config config) {
		this.cfg = config;
	}

	public final void run() {
		this.cfg.joinSelectedRoom();
	}
}
