import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Deal;

/** G2: Mậu Binh at the table, the client as alice, the other seats raw-protocol peers. */
public class MauBinhTest extends Harness {

	@BeforeClass
	public static void start() throws Exception {
		startAs("alice");
	}

	/** Card v: rank v/4 (0 = 2 … 12 = A), suit v%4. Hands with no whole-hand win, as dealt and as swapped below. */
	static final int[] PLAIN = {0, 2, 5, 15, 16, 22, 25, 31, 32, 38, 41, 47, 48}, BOBS = {4, 6, 9, 11, 12, 21, 27, 28, 35, 37, 42, 44, 51};
	/** Six pairs and an ace: "6 đôi". */
	static final int[] SIX_PAIRS = {0, 2, 8, 10, 16, 18, 24, 26, 32, 34, 40, 41, 48};

	/** Stacks the deal (alice's 13 cards, then BOBS); alice sits at the table of room 1, bob beside her, ready. */
	static Peer bobReadyBeside(int table, int[] alice) throws Exception {
		int[] d = java.util.Arrays.copyOf(alice, 26);
		System.arraycopy(BOBS, 0, d, 13, 13);
		Deal.stack(d);
		sitAt(GAMES[1], 1, table);
		Peer bob = peer("bob");
		bob.sit(2, 1, table, "");
		bob.send(16, new Body().b(1).b(table).bool(true));
		waitFor("bob ready", () -> ((PlayerSlot) TableScreen.getInstance().players.elementAt(1)).ready);
		return bob;
	}

	@Test
	public void dealArrangeSubmitAndStepThroughTheResult() throws Exception {
		Peer bob = bobReadyBeside(1, PLAIN);
		final TableScreen t = TableScreen.getInstance();

		// deal: "Bắt đầu" gets 13 cards each, sorted and laid out 3/5/5, with the time limit and "Xong"
		assertEquals("Bắt đầu", t.middleCommand.label);
		press(FIRE);
		DataInputStream deal = bob.expect(20);
		deal.skipBytes(2);
		byte limit = deal.readByte();
		byte[] bobCards = new byte[13];
		deal.readFully(bobCards);
		waitFor("deal", () -> t.leftCommand != null && "Xong".equals(t.leftCommand.label));
		Vector hand = (Vector) get(t, "myCards");
		byte[] dealt = values(hand);
		assertEquals(13, dealt.length);
		boolean[] seen = new boolean[52];
		for (byte b : bobCards) seen[b] = true;
		for (int i = 0; i < 13; i++) {
			assertFalse("card " + dealt[i] + " dealt twice", seen[dealt[i]]);
			seen[dealt[i]] = true;
			assertTrue(i == 0 || dealt[i - 1] < dealt[i]);
		}
		int gap = ((Card) hand.elementAt(1)).homeX - ((Card) hand.elementAt(0)).homeX;
		assertEquals(2 * gap, ((Card) hand.elementAt(3)).homeX - ((Card) hand.elementAt(2)).homeX);
		assertEquals(2 * gap, ((Card) hand.elementAt(8)).homeX - ((Card) hand.elementAt(7)).homeX);
		assertEquals((int) limit, get(t, "timeLimit"));

		// arrange (once the cards rest): select cards 0 and 4, a third is refused, "Đổi" swaps the two
		waitFor("cards at rest", () -> {
			for (Object c : hand) if (((Card) c).y != ((Card) c).homeY) return false;
			return true;
		});
		press(UP);
		for (int i = 0; i < 4; i++) press(RIGHT);
		press(UP);
		assertEquals("Đổi", t.middleCommand.label);
		press(RIGHT);
		press(UP);
		assertEquals("chỉ có thể chọn được 2 lá.", boxText());
		press(FIRE);
		assertNull(boxText());
		press(FIRE);
		byte[] arranged = dealt.clone();
		arranged[0] = dealt[4];
		arranged[4] = dealt[0];
		assertArrayEquals(arranged, values(hand));
		assertNull(t.middleCommand);

		// submit: bob's 21 puts his star up; "Xong" sends alice's hand as arranged
		Body fire = new Body().b(1).b(1);
		for (byte b : bobCards) fire.b(b);
		bob.send(21, fire);
		waitFor("bob's star", () -> ((boolean[]) get(t, "flagged"))[1]);
		press(LEFT_SOFT);

		// result: the client shows the 51 bob gets too; back, middle, front, coins per chi
		DataInputStream r = bob.expect(51);
		r.skipBytes(2);
		assertFalse(r.readBoolean());
		boolean[] lung = new boolean[2];
		byte[][] cards = new byte[2][13], types = new byte[2][3];
		for (int s = 0; s < 2; s++) {
			lung[s] = r.readBoolean();
			r.readFully(cards[s]);
			r.skipBytes(3);
			r.readFully(types[s]);
		}
		r.skipBytes(4);  // seats 2, 3: empty
		int[][] pay = new int[2][3];
		for (int s = 0; s < 2; s++) for (int c = 0; c < 3; c++) pay[s][c] = r.readInt();
		assertArrayEquals("alice's hand as submitted", arranged, cards[0]);
		waitFor("result", () -> t.middleCommand != null && "Tiếp tục".equals(t.middleCommand.label));
		String[] names = (String[]) get(TableScreen.class, "normalNames");
		String[][] labels = (String[][]) get(t, "labels");
		int[] coins = new int[2];
		for (int s = 0; s < 2; s++) {
			coins[s] = ((PlayerSlot) t.players.elementAt(s)).coins - pay[s][2];
			assertEquals(lung[s], ((boolean[]) get(t, "surrendered"))[s]);
			for (int c = 0; c < 3; c++) assertEquals(types[s][c] > 0 ? names[types[s][c] - 1] : null, labels[s][c]);
		}
		press(FIRE);
		press(FIRE);
		for (int s = 0; s < 2; s++) {
			assertEquals(coins[s] + pay[s][0] + pay[s][1] + pay[s][2], ((PlayerSlot) t.players.elementAt(s)).coins);
			assertArrayEquals(cards[s], ((byte[][]) get(t, "cards"))[s]);
		}
		assertEquals(GameMidlet.player.coins, ((PlayerSlot) t.players.elementAt(0)).coins);

		// "Tiếp tục" ends the round: the owner may start the next one
		press(FIRE);
		waitFor("next round", () -> !t.inGame && t.middleCommand != null && "Bắt đầu".equals(t.middleCommand.label));
	}

	@Test
	public void joiningMidRoundWatchesWithTheClockRunning() throws Exception {
		Peer bob = peer("bob"), carol = peer("carol");
		bob.sit(2, 1, 2, "");
		carol.sit(2, 1, 2, "");
		carol.send(16, new Body().b(1).b(2).bool(true));
		bob.expect(16);
		bob.send(20, new Body().b(1).b(2));
		bob.expect(20);
		sitAt(GAMES[1], 1, 2);
		final TableScreen t = TableScreen.getInstance();
		waitFor("spectating", () -> (Boolean) get(t, "spectating") && t.inGame);
		assertEquals(0, ((Vector) get(t, "myCards")).size());
		assertNull(t.leftCommand);
		Thread.sleep(300);
		final int left = (Integer) get(t, "timeLimit") - (Integer) get(t, "elapsed");
		assertTrue(left > 0 && left <= 60);
		waitFor("the countdown", () -> (Integer) get(t, "timeLimit") - (Integer) get(t, "elapsed") < left);
	}

	@Test
	public void aWholeHandWinShowsItsNameAndAllItsCardsAndPaysAtOnce() throws Exception {
		Peer bob = bobReadyBeside(3, SIX_PAIRS);
		final TableScreen t = TableScreen.getInstance();
		press(FIRE);
		bob.expect(20);
		waitFor("deal", () -> t.leftCommand != null && "Xong".equals(t.leftCommand.label));
		int coins = GameMidlet.player.coins, bobCoins = ((PlayerSlot) t.players.elementAt(1)).coins, stake = (Integer) get(t, "stake");
		Body fire = new Body().b(1).b(3);
		for (int c : BOBS) fire.b(c);
		bob.send(21, fire);
		press(LEFT_SOFT);

		// "6 đôi" at alice's seat with her 13 cards at once, 6 times the stake from bob, "Tiếp tục" ends the round
		waitFor("result", () -> t.middleCommand != null && "Tiếp tục".equals(t.middleCommand.label));
		bubble("6 đôi");
		byte[] shown = values(((Vector[]) get(t, "hands"))[0]);
		for (int i = 0; i < 13; i++) assertEquals(SIX_PAIRS[i], shown[i]);
		assertEquals(0, ((Vector[]) get(t, "hands"))[1].size());
		assertEquals(coins + 6 * stake, GameMidlet.player.coins);
		assertEquals(bobCoins - 6 * stake, ((PlayerSlot) t.players.elementAt(1)).coins);
		press(FIRE);
		waitFor("round over", () -> !t.inGame);
	}
}
