/**
 * Closes the active dialog through Display.closeDialog when run.
 */
final class CardTableExitCancelAction implements Action {
    CardTableExitCancelAction(CardTable screen) {
    }

    public final void run() {
        Display.closeDialog();
    }
}
