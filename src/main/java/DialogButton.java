/**
 * Pairs a button label with the Action that runs when the button is chosen.
 */
public final class DialogButton {
    public String label;
    public Action callback;

    public DialogButton(String label, Action callback) {
        this.label = label;
        this.callback = callback;
    }
}
