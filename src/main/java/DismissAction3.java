final class DismissAction3 implements Action {
    DismissAction3(CardTable screen) {
    }

    public final void run() {
        // Dismisses the dialog only, and the table state is left unchanged.
        Display.closeDialog();
    }
}
