/**
 * Clears the input panel's field, then marks the panel closed if the field reads empty afterwards.
 */
final class CloseInputAction implements Action {
    private InputPanel inputPanel;

    CloseInputAction(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
    }

    public final void run() {
        inputPanel.list.clear();
        if (inputPanel.list.getText().equals("")) {
            inputPanel.open = false;
        }
    }
}
