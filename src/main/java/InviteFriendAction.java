/**
 * "Kết bạn với" entry at a Mậu Binh table: asks to add that player as a friend.
 */
final class InviteFriendAction implements Action {
	private final PlayerSlot player;

	InviteFriendAction(TableScreen screen, PlayerSlot slot) {
		this.player = slot;
	}

	public final void run() {
		Server.getInstance().addFriend(player.id);
		Display.showStatus("Đang thêm " + player.name);
	}
}
