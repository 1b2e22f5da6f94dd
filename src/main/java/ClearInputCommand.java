/**
 * "Đóng" of the chat input: drops the typed text and hides the panel.
 */
final class ClearInputCommand implements Action {
	private InputPanel inputPanel;

	ClearInputCommand(InputPanel inputPanel) {
		this.inputPanel = inputPanel;
	}

	public final void run() {
		inputPanel.list.setText("");
		inputPanel.open = false;
	}
}
