import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Deck's Tiến Lên rules the round rests on. Card value v: rank v/4 (0 = 3 … 11 = A, 12 = 2), suit v%4. */
public class DeckTest {

	static final byte[] THREE_PAIRS = {0, 1, 4, 5, 8, 9}, FOUR_PAIRS = {0, 1, 4, 5, 8, 9, 12, 13}, FOUR_FIVES = {8, 9, 10, 11};

	static String name(int... cards) {
		byte[] b = new byte[cards.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) cards[i];
		int type = Deck.typeOf(b);
		return type < 0 ? null : Deck.typeNames[type];
	}

	static boolean special(boolean firstGame, int... cards) {
		Vector v = new Vector();
		for (int c : cards) v.addElement(new Card((byte) c));
		return Deck.hasSpecialHand(v, firstGame);
	}

	@Test
	public void typeOfNamesEachCombinationAndRefusesOthers() {
		assertEquals("Cóc", name(51));
		assertEquals("Đôi", name(20, 23));
		assertEquals("Ba lá", name(20, 21, 23));
		assertEquals("Ba đôi thông", name(0, 1, 4, 5, 8, 9));
		assertEquals("Bốn đôi thông", name(0, 1, 4, 5, 8, 9, 12, 13));
		assertEquals("Tứ quý", name(8, 9, 10, 11));
		assertEquals("Sảnh", name(0, 6, 9, 15));
		assertEquals(null, name(0, 5));
		assertEquals(null, name(40, 44, 48));
	}

	@Test
	public void canBeatWithinATypeAcrossTypesAndWithBombs() {
		// same type: a higher single or pair (suit decides a tie of rank), a straight of the same length
		assertTrue(Deck.canBeat(new byte[] {9}, (byte) 0, new byte[] {8}, (byte) 0));
		assertFalse(Deck.canBeat(new byte[] {8}, (byte) 0, new byte[] {9}, (byte) 0));
		assertTrue(Deck.canBeat(new byte[] {22, 23}, (byte) 2, new byte[] {20, 21}, (byte) 2));
		assertTrue(Deck.canBeat(new byte[] {4, 8, 13}, (byte) 1, new byte[] {0, 4, 9}, (byte) 1));
		assertFalse(Deck.canBeat(new byte[] {4, 8, 12, 17}, (byte) 1, new byte[] {0, 4, 9}, (byte) 1));
		// another type does not beat, except on an empty table
		assertFalse(Deck.canBeat(new byte[] {4, 5}, (byte) 2, new byte[] {8}, (byte) 0));
		assertTrue(Deck.canBeat(new byte[] {4, 5}, (byte) 2, new byte[0], (byte) -1));
		// bombs: pairs in a row and four of a kind over 2s, four pairs over four of a kind, not over plain cards
		assertTrue(Deck.canBeat(THREE_PAIRS, (byte) 4, new byte[] {48}, (byte) 0));
		assertFalse(Deck.canBeat(THREE_PAIRS, (byte) 4, new byte[] {48, 49}, (byte) 2));
		assertTrue(Deck.canBeat(FOUR_FIVES, (byte) 6, new byte[] {48, 49}, (byte) 2));
		assertTrue(Deck.canBeat(FOUR_FIVES, (byte) 6, THREE_PAIRS, (byte) 4));
		assertTrue(Deck.canBeat(FOUR_PAIRS, (byte) 5, FOUR_FIVES, (byte) 6));
		assertFalse(Deck.canBeat(FOUR_FIVES, (byte) 6, new byte[] {44}, (byte) 0));
	}

	@Test
	public void hasSpecialHandForEachSpecialHandOnly() {
		assertTrue(special(false, 0, 4, 8, 12, 16, 20, 24, 28, 32, 48, 49, 50, 51));
		assertTrue(special(true, 0, 1, 2, 3, 5, 9, 14, 18, 22, 29, 34, 38, 44));
		assertFalse(special(false, 0, 1, 2, 3, 5, 9, 14, 18, 22, 29, 34, 38, 44));
		assertTrue(special(false, 0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 51));
		assertTrue(special(false, 0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 40, 41, 48));
		assertTrue(special(false, 0, 1, 4, 5, 8, 9, 12, 13, 16, 17, 28, 36, 44));
		assertFalse(special(true, 0, 1, 4, 5, 8, 9, 12, 13, 16, 28, 36, 44, 48));
	}
}
