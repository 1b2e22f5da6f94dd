/**
 * Callback that submits the input field it was built with.
 */
final class RunTaskAction implements Action {
    private InputField field;

    RunTaskAction(InputField field) {
        this.field = field;
    }

    public final void run() {
        this.field.submit();
    }
}
