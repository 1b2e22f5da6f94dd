final class ReloadAction implements Action {

	private TableScreen ts;

	ReloadAction(TableScreen ts) {
		this.ts = ts;
	}

	public final void run() {
		TableScreen.showTableMenu(this.ts);
	}
}
