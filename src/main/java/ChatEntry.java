/**
 * One private message of the inbox, read from packet 5. replied is set once the player has
 * answered it, and the inbox marks such messages with the first status icon.
 */
public final class ChatEntry {
	public int senderId;
	public String senderName = "";
	public String text = "";
	public boolean replied;
}
