/**
 * OK of the "Gửi đến <name>:" dialog opened from the player list: sends the text to the selected
 * player. Empty text sends nothing.
 */
final class SendToPlayerAction implements Action {
	private SelectableList owner;

	SendToPlayerAction(SelectableList list) {
		owner = list;
	}

	public final void run() {
		String message = Display.dialog.box.getText();
		if (message.length() == 0) {
			return;
		}
		PlayerSlot slot = (PlayerSlot) owner.friends.elementAt(owner.selectedIndex);
		Server.getInstance().sendMessage(slot.id, message);
		Display.showMessage("Đã gửi tin nhắn");
		Display.sendCooldown = 100;
	}
}
