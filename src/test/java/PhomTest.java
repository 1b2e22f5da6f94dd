import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** G3: a Phỏm round at the table, the client as alice (owner, seat 0), the other seats raw-protocol peers. */
public class PhomTest extends Harness {
	static Room r;

	@BeforeClass
	public static void start() throws Exception {
		startAs("alice");
		r = Room.getInstance();
	}

	static boolean mid(String label) {
		return r.middleCommand != null && label.equals(r.middleCommand.label);
	}

	static List<Integer> hand() throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		for (Card c : (Card[]) get(r, "handCardList")) l.add((int) c.value);
		return l;
	}

	static List<Integer> row(String field, int seat) throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		for (int v : ((int[][]) get(r, field))[seat]) l.add(v);
		return l;
	}

	static List<Integer> cards(DataInputStream in, int skip, int n) throws Exception {
		in.skipBytes(skip);
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) l.add((int) in.readByte());
		return l;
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
		final int i = hand().indexOf(value);
		while ((Integer) get(r, "cursorIndex") != i) {
			final int at = (Integer) get(r, "cursorIndex");
			press(RIGHT);
			waitFor("cursor", () -> (Integer) get(r, "cursorIndex") != at);
		}
		press(UP);
		waitFor("selected", () -> ((int[]) get(r, "selectedCards"))[i] == 0);
	}

	/** "Hạ phỏm" when offered, then "Đánh" with a card (not a or b) out of the melds if any; -1 after ù. */
	static int discard(int a, int b) throws Exception {
		waitFor("Đánh / Hạ phỏm", () -> mid("Đánh") || mid("Hạ phỏm"));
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
		List<Integer> bobs, mine;
		int[] eat;
		while (true) {
			// deal: "Bắt đầu" gets 9 cards each; alice (the owner) goes first with "Ăn"/"Nhận" and is the star
			bob.send(16, new Body().b(1).b(1).bool(true));
			waitFor("bob ready", () -> mid("Bắt đầu") && ((PlayerSlot) r.players.elementAt(1)).ready);
			press(FIRE);
			DataInputStream d = bob.expect(20);
			bobs = cards(d, 3, 9);
			assertEquals(me, d.readInt());
			assertEquals(me, d.readInt());
			waitFor("deal", () -> mid("Ăn") && hand().indexOf(-1) == 9);
			assertEquals(me, get(r, "starPlayerId"));
			(mine = hand()).removeAll(Arrays.asList(-1));
			assertFalse(mine.removeAll(bobs));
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
		int drawn = hand().get(9);
		assertFalse(drawn < 0 || bobs.contains(drawn) || mine.contains(drawn));
		int discarded = discard(eat[1], eat[2]);
		boolean asked = false, eaten = false;
		while (true) {
			int type = bob.in.readByte();
			byte[] body = new byte[bob.in.readUnsignedShort()];
			bob.in.readFully(body);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body, 2, body.length - 2));
			if (type == 21) {
				// discard: "Đánh" puts the selected card on the pile, the turn passes
				int next = in.readInt(), from = in.readInt(), card = in.readByte(), slot = in.readByte();
				if (from == me) assertEquals(discarded, card);
				// a landing discard clears every selection, so cards are picked once it has landed
				waitFor("the card on its pile", () -> row("discards", from == me ? 0 : 1).get(slot) == card);
				if (next == bob.id) {
					bob.send(63, new Body().b(1).b(1));
					asked = true;
				} else if (from == bob.id) {
					// eat: "Ăn" with alice's two cards takes bob's discard into her meld (64)
					waitFor("Ăn / Nhận", () -> mid("Ăn") && "Nhận".equals(r.rightCommand.label));
					if (eaten) {
						press(RIGHT_SOFT);
					} else {
						pick(eat[1]);
						pick(eat[2]);
						press(FIRE);
						DataInputStream e = bob.expect(64);
						e.skipBytes(6);
						assertTrue(e.readBoolean());
						assertEquals(2, e.readByte());
						assertEquals(eat[0], (int) row("eatenCards", 0).get(0));
						eaten = true;
					}
					discarded = discard(eat[1], eat[2]);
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
				in.skipBytes(4);
				assertTrue(in.readBoolean());
				final List<Integer> meld = Arrays.asList(eat[0], eat[1], eat[2]);
				waitFor("eaten meld laid", () -> row("laidMelds", 0).containsAll(meld));
			} else if (type == 51) {
				// results: each hand scores the points of its cards left; bob, with no meld, is móm (-2)
				in.skipBytes(16);
				int[] scores = {in.readInt(), in.readInt()};
				List<Integer> left = cards(in, 8, in.available() - 8);
				left = left.subList(0, left.indexOf(-1));
				for (int v : left) scores[0] -= v / 4 + 1;
				assertEquals(0, scores[0]);
				assertEquals(-2, scores[1]);
				assertEquals(left, row("remainingCards", 0).subList(0, left.size()));
				break;
			}
		}
		DataInputStream m = bob.expect(52);
		m.skipBytes(2);
		int id = m.readInt(), amount = m.readInt();
		final int expect = coins + (id == me ? amount : -amount);  // alice gets what bob pays
		assertTrue(expect > coins);
		waitFor("result and money", () -> mid("Tiếp tục") && ((PlayerSlot) r.players.elementAt(0)).coins == expect);
		assertEquals(0, get(r, "winnerSeat"));
		assertEquals(-2, ((int[]) get(r, "results"))[1]);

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
			List<Integer> bobs = cards(bob.expect(20), 3, 9);
			carols = cards(carol.expect(20), 3, 9);
			bob.send(63, new Body().b(1).b(2));
			bobs.addAll(cards(bob.expect(63), 2, 1));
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
		assertEquals(carols.get(0), row("discards", c).get(0));
		assertEquals(eat[0], (int) row("eatenCards", c).get(0));
		assertEquals(-1, (int) row("discards", r.findSeat(bob.id)).get(0));  // the eaten discard left bob's pile
		assertEquals(carol.id, get(r, "starPlayerId"));
		assertEquals(0, hand().indexOf(-1));
		assertFalse(mid("Ăn") || mid("Đánh"));
	}
}
