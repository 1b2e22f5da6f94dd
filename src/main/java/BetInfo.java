/**
 * Level derived from a player's bet total by PlayerSlot.setBet: the level, the amount that level
 * needs and how far, in percent, the rest has come towards it.
 */
public final class BetInfo {
	public int level;
	public int threshold;
	public int percent;
}
