/**
 * Stateless action, identical in effect to ClearPopupAction, clearing MainCanvas.popup.
 */
final class ClearDialogAction implements Action {
	/** Sets popup to null, dismissing the dialog. */
	public final void run() {
		MainCanvas.popup=null;
	}
}
