/**
 * Stateless action whose only effect is clearing the shared Display.activeDialog.
 */
final class ClearPopupAction implements Action {
	/** Sets popup to null, removing it from display. */
	public final void run() {
		Display.activeDialog=null;
	}
}
