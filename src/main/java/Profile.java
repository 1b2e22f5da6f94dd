/**
 * The player's own profile, read from packet 40 and sent back in the same field order when it
 * was edited. gender is 0 unknown, 1 male, 2 female; birthYear 0 means not given.
 */
public final class Profile {
	public String fullName = "";
	public byte gender;
	public short birthYear;
	public String address = "";
	public String idNumber = "";
}
