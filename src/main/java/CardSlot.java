/**
 * A screen point with the Graphics anchor to draw at it.
 */
public final class CardSlot {
	public int x;
	public int y;
	public int anchor;

	public CardSlot() {
	}

	public CardSlot(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
}
