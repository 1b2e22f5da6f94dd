/**
 * Stateless action whose only effect is clearing the shared MainCanvas.popup.
 */
final class ClearPopupAction implements Action {
	/** Sets popup to null, removing it from display. */
	public final void run() {
		MainCanvas.popup=null;
	}
}
