/**
 * One top-up method of packet 44: the label shown in the list, the code that starts the SMS text
 * (the player's name follows it) and the number the SMS goes to.
 */
public final class Friend {
	public String label = "";
	public String code = "";
	public String number = "";
}
