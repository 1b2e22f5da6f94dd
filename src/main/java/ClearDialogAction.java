/**
 * Stateless action, identical in effect to ClearPopupAction, clearing Display.activeDialog.
 */
final class ClearDialogAction implements Action {
	/** Sets popup to null, dismissing the dialog. */
	public final void run() {
		Display.activeDialog=null;
	}
}
