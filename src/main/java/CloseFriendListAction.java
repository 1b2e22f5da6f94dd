/**
 * Closes the list and returns to the screen it was opened from.
 */
final class CloseFriendListAction implements Action {
	private SelectableList owner;
	CloseFriendListAction(SelectableList list) {
		owner=list;
	}

	public final void run() {
		// Delegates to goBack, which slides out a Config parent and calls its update.
		SelectableList.goBack(owner);
	}
}
