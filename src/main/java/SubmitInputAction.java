/**
 * Hands the panel's text to its chat target, then empties the field and closes the panel. With no
 * target nothing happens and the text stays.
 */
final class SubmitInputAction implements Action {
    private InputPanel inputPanel;

    SubmitInputAction(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
    }

    public final void run() {
        TextInputListener byteSender = inputPanel.chatTarget;
        if (byteSender != null) {
            byteSender.onInput(inputPanel.list.getText());
            inputPanel.list.setText("");
            inputPanel.open = false;
        }
    }
}
