import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** G3: a Phỏm round at the table, the client as alice (owner, seat 0), the other seats raw-protocol peers. */
public class PhomTest extends Harness {
	static Room r;

	@BeforeClass
	public static void start() throws Exception {
		startClient(0);
		loginToMenu("alice");
		r = Room.getInstance();
	}

	@After
	public void back() throws Exception {
		home();
	}

	static boolean mid(String label) {
		return r.middleCommand != null && label.equals(r.middleCommand.label);
	}

	static int index(int value) throws Exception {
		for (int i = 0; i < 10; i++) if (((Card[]) get(r, "handCardList"))[i].value == value) return i;
		return -1;
	}

	static int[] row(String field, int seat) throws Exception {
		return ((int[][]) get(r, field))[seat];
	}

	static List<Integer> cards(DataInputStream in, int n) throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) l.add((int) in.readByte());
		return l;
	}

	static DataInputStream skip(DataInputStream in, int n) throws Exception {
		in.skipBytes(n);
		return in;
	}

	/** By Room's own rule c and two of the cards make a meld: {c, a, b}, else null. */
	static int[] eatable(List<Integer> cards, List<Integer> from) throws Exception {
		Method seq = Room.class.getDeclaredMethod("isSequence", int[].class), set = Room.class.getDeclaredMethod("isSet", int[].class);
		seq.setAccessible(true);
		set.setAccessible(true);
		for (int c : from) for (int a : cards) for (int b : cards)
			if (a < b && ((Boolean) seq.invoke(r, (Object) new int[] {a, b, c}) || (Boolean) set.invoke(r, (Object) new int[] {a, b, c})))
				return new int[] {c, a, b};
		return null;
	}

	/** Moves the cursor onto the card and selects it (key 2), a frame at a time. */
	static void pick(int value) throws Exception {
		final int i = index(value);
		while ((Integer) get(r, "cursorIndex") != i) {
			final int at = (Integer) get(r, "cursorIndex");
			press(RIGHT);
			waitFor("cursor", () -> (Integer) get(r, "cursorIndex") != at);
		}
		press(UP);
		waitFor("selected", () -> ((int[]) get(r, "selectedCards"))[i] == 0);
	}

	/** Alice's turn: "Ăn" with a and b, else "Nhận"; then discard(a, b). */
	static int aliceTurn(boolean eat, int a, int b) throws Exception {
		waitFor("Ăn / Nhận", () -> mid("Ăn") && "Nhận".equals(r.rightCommand.label));
		if (eat) {
			pick(a);
			pick(b);
			press(FIRE);
		} else {
			press(RIGHT_SOFT);
		}
		waitFor("Đánh / Hạ phỏm", () -> mid("Đánh") || mid("Hạ phỏm"));
		return discard(a, b);
	}

	/** "Hạ phỏm" when offered, then "Đánh" with a card (not a or b) out of the melds if any; -1 after ù. */
	static int discard(int a, int b) throws Exception {
		if (mid("Hạ phỏm")) {
			press(FIRE);
			waitFor("laid down", () -> mid("Đánh") || mid("Tiếp tục"));
			if (mid("Tiếp tục")) return -1;
		}
		int pick = -1;
		for (Card c : (Card[]) get(r, "handCardList"))
			if (c.value != -1 && c.value != a && c.value != b && (c.group == 0 || c.group > 3) && (pick < 0 || c.group == 0)) pick = c.value;
		pick(pick);
		press(FIRE);
		return pick;
	}

	@Test
	public void roundDealsDrawsEatsDiscardsLaysDownScoresAndStartsAgain() throws Exception {
		sitAt(GAMES[2], 1, 1);
		final int me = GameMidlet.player.id;
		final Peer bob = peer("bob");
		bob.sit(7, 1, 1, "");
		List<Integer> bobs, mine = new ArrayList<Integer>();
		int[] eat;
		while (true) {
			// deal: "Bắt đầu" gets 9 cards each; alice (the owner) goes first with "Ăn"/"Nhận" and is the star
			bob.send(16, new Body().b(1).b(1).bool(true));
			waitFor("bob ready", () -> mid("Bắt đầu") && ((PlayerSlot) r.players.elementAt(1)).ready);
			press(FIRE);
			DataInputStream d = skip(bob.expect(20), 3);
			bobs = cards(d, 9);
			assertEquals(me, d.readInt());
			assertEquals(me, d.readInt());
			waitFor("deal", () -> mid("Ăn") && index(-1) == 9);
			assertEquals(me, get(r, "starPlayerId"));
			mine.clear();
			for (Card c : (Card[]) get(r, "handCardList")) if (c.value != -1 && !bobs.contains((int) c.value)) mine.add((int) c.value);
			assertEquals(9, mine.size());
			if ((eat = eatable(mine, bobs)) != null) break;
			bob.send(14, new Body().b(1).b(1));  // none of bob's cards melds with two of alice's: he leaves, sits again
			waitFor("round over", () -> mid("Tiếp tục"));
			press(FIRE);
			bob.sit(7, 1, 1, "");
		}
		int coins = ((PlayerSlot) r.players.elementAt(0)).coins;

		// draw: "Nhận" takes a new card that only alice gets (63)
		press(RIGHT_SOFT);
		waitFor("Đánh", () -> mid("Đánh"));
		int drawn = ((Card[]) get(r, "handCardList"))[9].value;
		assertFalse(drawn < 0 || bobs.contains(drawn) || mine.contains(drawn));
		int discarded = discard(eat[1], eat[2]);
		boolean asked = false, eaten = false;
		List<Integer> left;
		while (true) {
			int type = bob.in.readByte();
			byte[] body = new byte[bob.in.readUnsignedShort()];
			bob.in.readFully(body);
			DataInputStream in = skip(new DataInputStream(new ByteArrayInputStream(body)), 2);
			if (type == 21) {
				// discard: "Đánh" puts the selected card on the pile, the turn passes
				int next = in.readInt(), from = in.readInt(), card = in.readByte(), slot = in.readByte();
				if (from == me) assertEquals(discarded, card);
				// a landing discard clears every selection, so cards are picked once it has landed
				waitFor("the card on its pile", () -> row("discards", from == me ? 0 : 1)[slot] == card);
				if (next == bob.id) {
					bob.send(63, new Body().b(1).b(1));
					asked = true;
				} else if (from == bob.id) {
					// eat: "Ăn" with alice's two cards takes bob's discard into her meld
					discarded = aliceTurn(!eaten, eat[1], eat[2]);
					if (!eaten) {
						DataInputStream e = skip(bob.expect(64), 6);
						assertTrue(e.readBoolean());
						assertEquals(2, e.readByte());
						assertEquals(eat[0], row("eatenCards", 0)[0]);
						eaten = true;
					}
				}
			} else if (type == 63) {
				assertTrue("63 only to the drawer", asked);
				asked = false;
				bobs.add((int) in.readByte());
				int c = eaten ? bobs.get(0) : eat[0];
				bobs.remove((Integer) c);
				bob.send(21, new Body().b(1).b(1).b(c));
			} else if (type == 65) {
				// lay down: after her third discard "Hạ phỏm" lays her melds, the eaten one among them
				assertTrue(skip(in, 4).readBoolean());
				final List<Integer> meld = Arrays.asList(eat[0], eat[1], eat[2]);
				waitFor("eaten meld laid", () -> {
					List<Integer> l = new ArrayList<Integer>();
					for (int v : row("laidMelds", 0)) l.add(v);
					return l.containsAll(meld); });
			} else if (type == 51) {
				// results: each hand scores the points of its cards left; bob, with no meld, is móm (-2)
				int[] scores = {skip(in, 16).readInt(), in.readInt()};
				left = cards(skip(in, 8), in.available());
				int sum = 0;
				for (int v : left.subList(0, left.indexOf(-1))) sum += v / 4 + 1;
				assertEquals(sum, scores[0]);
				assertEquals(-2, scores[1]);
				break;
			}
		}
		DataInputStream m = skip(bob.expect(52), 2);
		final int expect = coins + (m.readInt() == me ? m.readInt() : -skip(m, 4).readInt());  // alice gets what bob pays
		assertTrue(expect > coins);
		waitFor("result and money", () -> mid("Tiếp tục") && ((PlayerSlot) r.players.elementAt(0)).coins == expect);
		assertEquals(0, get(r, "winnerSeat"));
		assertEquals(-2, ((int[]) get(r, "results"))[1]);
		for (int i = 0; i < left.indexOf(-1); i++) assertEquals((int) left.get(i), row("remainingCards", 0)[i]);

		// "Tiếp tục" ends the result view; ready and start deal again
		press(FIRE);
		waitFor("Bắt đầu", () -> mid("Bắt đầu"));
		bob.send(16, new Body().b(1).b(1).bool(true));
		waitFor("bob ready", () -> ((PlayerSlot) r.players.elementAt(1)).ready);
		press(FIRE);
		bob.expect(20);
		waitFor("second deal", () -> mid("Ăn"));
	}

	@Test
	public void joiningMidRoundWatchesThePilesAndEatenCards() throws Exception {
		final Peer bob = peer("bob"), carol = peer("carol");
		bob.sit(7, 1, 2, "");
		carol.sit(7, 1, 2, "");
		int[] eat;
		List<Integer> carols;
		while (true) {
			carol.send(16, new Body().b(1).b(2).bool(true));
			bob.expect(16);
			bob.send(20, new Body().b(1).b(2));
			List<Integer> bobs = cards(skip(bob.expect(20), 3), 9);
			carols = cards(skip(carol.expect(20), 3), 9);
			bob.send(63, new Body().b(1).b(2));
			bobs.add((int) skip(bob.expect(63), 2).readByte());
			if ((eat = eatable(carols, bobs)) != null) break;
			carol.send(14, new Body().b(1).b(2));  // carol can eat none of bob's cards: she leaves, sits again
			carol.sit(7, 1, 2, "");
		}
		// bob discards, carol eats it and discards: alice, joining now, watches their piles and eaten cards
		bob.send(21, new Body().b(1).b(2).b(eat[0]));
		carol.expect(21);
		carol.send(64, new Body().b(1).b(2).b(eat[1]).b(eat[2]).b(-1).b(-1).b(-1).b(0));
		carol.expect(64);
		carols.removeAll(Arrays.asList(eat[1], eat[2]));
		carol.send(21, new Body().b(1).b(2).b(carols.get(0)));
		carol.expect(21);
		sitAt(GAMES[2], 1, 2);
		waitFor("spectating", () -> (Boolean) get(r, "spectating") && (Boolean) get(r, "playing"));
		int c = r.findSeat(carol.id);
		assertEquals((int) carols.get(0), row("discards", c)[0]);
		assertEquals(eat[0], row("eatenCards", c)[0]);
		assertEquals(-1, row("discards", r.findSeat(bob.id))[0]);  // the eaten discard left bob's pile
		assertEquals(carol.id, get(r, "starPlayerId"));
		assertEquals(0, index(-1));
		assertFalse(mid("Ăn") || mid("Đánh"));
	}
}
