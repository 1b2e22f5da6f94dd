import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** G3: the meld rules of Room the Phỏm round rests on (card v: rank v/4 with A low, suit v%4). */
public class MeldTest extends Harness {
	static Room r;

	@BeforeClass
	public static void start() throws Exception {
		startAs("alice");
		r = Room.getInstance();
	}

	static boolean rule(String name, int... cards) throws Exception {
		Method m = Room.class.getDeclaredMethod(name, int[].class);
		m.setAccessible(true);
		return (Boolean) m.invoke(r, (Object) cards);
	}

	/** Puts {value, group} cards in the hand, hand[head] as the eaten card, selects the indexes; lastDiscard = last. */
	static void hand(int[][] hand, int head, int last, int... selected) throws Exception {
		Display.closeDialog();
		r.middleCommand = null;
		Card[] cards = (Card[]) get(r, "handCardList");
		Card[] heads = (Card[]) get(r, "meldHeads");
		int[] sel = (int[]) get(r, "selectedCards");
		for (int i = 0; i < 10; i++) {
			cards[i] = new Card((byte) (i < hand.length ? hand[i][0] : -1), true);
			cards[i].group = (byte) (i < hand.length ? hand[i][1] : 0);
			sel[i] = -1;
		}
		for (int i = 0; i < 3; i++) heads[i] = i == 0 && head >= 0 ? cards[head] : new Card((byte) -1, true);
		for (int i : selected) sel[i] = 0;
		set("lastDiscard", last);
	}

	static void set(String name, Object value) throws Exception {
		Field f = Room.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(r, value);
	}

	static String sent() {
		if (r.middleCommand != null && "Xin chờ".equals(r.middleCommand.label)) return "sent";
		return boxText() == null ? null : String.join(" ", Display.messageBox.lines).trim();
	}

	@Test
	public void sequenceIsOneSuitInRankOrderAndSetIsOneRank() throws Exception {
		assertTrue(rule("isSequence", 0, 4, 8));             // A 2 3: A is low
		assertTrue(rule("isSequence", -1, 48, 40, -1, 44));  // J Q K in any order, -1 slots skipped
		assertFalse(rule("isSequence", 44, 48, 0));          // Q K A: no wrap
		assertFalse(rule("isSequence", 0, 5, 8));            // two suits
		assertFalse(rule("isSequence", 0, 8, 12));           // a gap
		assertFalse(rule("isSequence", 0, 4));
		assertTrue(rule("isSet", 23, 20, 22, 21));
		assertFalse(rule("isSet", 20, 20, 21));              // one card twice
		assertFalse(rule("isSet", 20, 21, 24));
		assertFalse(rule("isSet", 20, 21));
	}

	@Test
	public void eatNeedsTwoToFiveCardsThatMeldWithTheDiscardAndBreakNoEatenMeld() throws Exception {
		int[][] loose = {{8, 0}, {12, 0}, {13, 0}, {30, 0}, {33, 0}, {38, 0}, {41, 0}, {46, 0}, {51, 0}};
		hand(loose, -1, 16, 0, 1, 2, 3, 4, 5);
		Room.onEatCards(r);
		assertEquals("Bạn chọn quá nhiều bài.", sent());
		hand(loose, -1, 16, 0);
		Room.onEatCards(r);
		assertEquals("Năng ít nhất 2 lá để ăn.", sent());
		hand(loose, -1, 16, 0, 2);                            // 8 12 16 with 13: another suit
		Room.onEatCards(r);
		assertEquals("Không phải là phỏm.", sent());
		hand(loose, -1, 16, 0, 1);                            // 8 12 16: ranks 2 3 4 of suit 0
		Room.onEatCards(r);
		assertEquals("sent", sent());
		assertEquals("[8, 12, -1, -1, -1]", java.util.Arrays.toString((int[]) get(r, "eatCards")));
		// 20 21 of the eaten set 20 21 22 make a set with the discard 23 but leave 22 alone
		int[][] eaten = {{8, 0}, {12, 0}, {30, 0}, {33, 0}, {38, 0}, {20, 1}, {21, 1}, {22, 1}};
		hand(eaten, 7, 23, 5, 6);
		Room.onEatCards(r);
		assertEquals("Không phải là phỏm.", sent());
	}

	@Test
	public void discardTakesOneCardAndKeepsEachEatenMeldWhole() throws Exception {
		int[][] hand = {{1, 0}, {40, 4}, {44, 4}, {48, 4}, {8, 1}, {12, 1}, {16, 1}, {20, 1}};
		hand(hand, 6, -1);
		Room.onPlayCard(r);
		assertEquals("Bạn chưa chọn bài.", sent());
		hand(hand, 6, -1, 0, 1);
		Room.onPlayCard(r);
		assertEquals("Bạn chỉ được đánh một lá.", sent());
		hand(hand, 6, -1, 5);                                 // 12 from the middle of the eaten run 8 12 16 20
		Room.onPlayCard(r);
		assertEquals("Nếu đánh lá này bạn sẽ phá phỏm", sent());
		hand(hand, 6, -1, 4);                                 // 8 from its end: 12 16 20 stay a run
		Room.onPlayCard(r);
		assertEquals("sent", sent());
		hand(hand, 6, -1, 1);                                 // 40 of the arranged 40 44 48: the rest falls loose
		Room.onPlayCard(r);
		assertEquals("sent", sent());
		Card[] cards = (Card[]) get(r, "handCardList");
		assertEquals(0, cards[2].group);
		assertEquals(0, cards[3].group);
	}

	@Test
	public void drawnCardThatFitsALaidMeldIsSentToIt() throws Exception {
		hand(new int[][] {{11, 0}, {17, 0}}, -1, -1);
		int[] laid = ((int[][]) get(r, "laidMelds"))[0];
		java.util.Arrays.fill(laid, -1);
		System.arraycopy(new int[] {40, 44, 48, -1, 20, 21, 22}, 0, laid, 0, 7);
		set("hasLaidDown", true);
		set("playing", true);
		set("turnStart", System.currentTimeMillis() / 1000);
		set("turnTimeout", 30);
		set("drawSlot", 2);
		set("flyCard", new Card((byte) 23, true));
		set("drawingCard", true);
		for (int i = 0; i < 50 && (Boolean) get(r, "drawingCard"); i++) r.onShow();
		set("playing", false);
		// 23 fits no run J Q K but the set 20 21 22: 67 carries that run and the drawn card
		Packet sent = (Packet) get(RoomClient.getInstance(), "packet");
		assertEquals(67, sent.type);
		assertEquals("[0, 0, 20, 21, 22, 23]", java.util.Arrays.toString(sent.toBytes()));
	}
}
