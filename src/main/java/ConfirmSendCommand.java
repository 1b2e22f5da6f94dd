/**
 * "Nhắn tin" of the player list: opens the message dialog for the selected player, unless a
 * message was sent moments ago.
 */
final class ConfirmSendCommand implements Action {
	private SelectableList owner;

	ConfirmSendCommand(SelectableList list) {
		owner = list;
	}

	public final void run() {
		if (owner.selectedIndex < 0 || owner.selectedIndex >= owner.friends.size()) {
			return;
		}
		if (Display.sendCooldown > 0) {
			Display.showMessage("Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.");
			return;
		}
		PlayerSlot slot = (PlayerSlot) owner.friends.elementAt(owner.selectedIndex);
		Display.dialog.show("Gửi đến " + slot.name + ":", new SendToPlayerAction(owner), new CloseSearchAction(owner), 0);
		Display.activeDialog = Display.dialog;
	}
}
