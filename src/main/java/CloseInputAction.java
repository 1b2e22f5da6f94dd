final class CloseInputAction implements Action {
    private InputPanel inputPanel;

    CloseInputAction(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
    }

    public final void run() {
        inputPanel.field.clear();
        // The panel hides only if clearing really left the field empty.
        if (inputPanel.field.getText().equals("")) {
            inputPanel.visible = false;
        }
    }
}
