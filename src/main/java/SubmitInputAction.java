final class SubmitInputAction implements Action {
    private InputPanel inputPanel;

    SubmitInputAction(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
    }

    public final void run() {
        ByteSender byteSender = inputPanel.sender;
        // Without a sender, the text stays and the panel stays visible.
        if (byteSender != null) {
            byteSender.send(inputPanel.field.getText());
            inputPanel.field.setText("");
            inputPanel.visible = false;
        }
    }
}
