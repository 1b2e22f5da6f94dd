import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Test;

/** G1: a Tiến Lên round at table 3 of room 2, the client as alice, bob a raw-protocol peer. */
public class TienLenTest extends Harness {

	static PlayerSlot slot(int id) {
		for (Object p : CardTable.getInstance().players) if (((PlayerSlot) p).id == id) return (PlayerSlot) p;
		return null;
	}

	static boolean mid(String label) {
		return CardTable.getInstance().middleCommand != null && label.equals(CardTable.getInstance().middleCommand.label);
	}

	/** bob's deal: his 13 cards then the leader's id. */
	static int[] deal(Peer bob) throws Exception {
		DataInputStream in = bob.expect(20);
		in.skipBytes(3);
		int[] d = new int[14];
		for (int i = 0; i < 13; i++) d[i] = in.readByte();
		d[13] = in.readInt();
		return d;
	}

	/** bob readies, "Bắt đầu" deals; a dealt special hand is claimed (53) and ends the round, then "Tiếp tục" and again. */
	static int[] start(Peer bob) throws Exception {
		while (true) {
			bob.send(16, new Body().b(2).b(3).bool(true));
			waitFor("bob ready", () -> slot(bob.id).ready && mid("Bắt đầu"));
			press(FIRE);
			final int[] d = deal(bob);
			waitFor("deal", () -> CardTable.getInstance().currentSeat == d[13]);
			Thread.sleep(300);
			if (!mid("Tiếp tục")) return d;
			press(FIRE);
		}
	}

	static void play(Peer bob, int... cards) throws Exception {
		Body b = new Body().b(2).b(3);
		for (int c : cards) b.b(c);
		bob.send(21, b);
	}

	@Test
	public void roundDealsPlaysPassesPlacesAndContinues() throws Exception {
		startAs("alice");
		sitAt(GAMES[0], 2, 3);
		final CardTable t = CardTable.getInstance();
		final int me = GameMidlet.player.id;
		final Peer bob = peer("bob");
		bob.sit(3, 2, 3, "");
		waitFor("bob seated", () -> slot(bob.id) != null);

		// deal: 13 cards each, mine sorted, bob's face down, the leader named
		int[] d = start(bob);
		final int first = d[13];
		bubble((first == me ? "alice" : "bob") + " đi trước.");
		byte[] mine = values(slot(me).cards);
		assertEquals(13, mine.length);
		for (int i = 1; i < 13; i++) assertTrue(mine[i - 1] < mine[i]);
		boolean[] dealt = new boolean[52];
		for (int i = 0; i < 26; i++) {
			int c = i < 13 ? mine[i] : d[i - 13];
			assertFalse("card " + c + " dealt twice", dealt[c]);
			dealt[c] = true;
		}
		assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, values(slot(bob.id).cards));
		if (first == me) {
			// the first game's leader must play 3♠: a hand without it is refused and nothing is sent
			if (t.mustPlayFirst3) {
				press(UP);
				press(FIRE);
				bubble("Bạn bắt buột phải đánh bài chứa con 3 bích.");
				press(UP);
			}
			press(LEFT);
			press(LEFT);
			press(UP);
			press(FIRE);
			waitFor("my lead", () -> t.currentSeat == bob.id && slot(me).cards.size() == 12);
		}
		play(bob, d[12]);
		waitFor("bob's card", () -> t.currentSeat == me);

		// arrange: down picks the lowest card up, right moves it, "Sắp bài xong" drops it
		final byte low = ((Card) slot(me).cards.elementAt(0)).value;
		if (first != me) {
			press(LEFT);
			press(LEFT);
		}
		press(DOWN);
		assertEquals("Sắp bài xong", t.middleCommand.label);
		press(RIGHT);
		assertEquals(low, ((Card) slot(me).cards.elementAt(1)).value);
		press(FIRE);
		assertEquals(-1, t.selectedIndex);
		press(DOWN);
		press(LEFT);
		press(FIRE);
		assertEquals(low, ((Card) slot(me).cards.elementAt(0)).value);

		// up raises it ("Cóc"); a single lower than bob's is refused; "Bỏ lượt" > "Có" passes, the trick clears
		press(UP);
		bubble("Cóc");
		press(FIRE);
		bubble("Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
		assertEquals(me, t.currentSeat);
		press(RIGHT_SOFT);
		waitBox("Bạn có chắc muốn bỏ lượt?");
		press(LEFT_SOFT);
		DataInputStream pass = bob.expect(49);
		pass.skipBytes(2);
		assertEquals(me, pass.readInt());
		assertEquals(bob.id, pass.readInt());
		assertTrue(pass.readBoolean());
		bubble("Bỏ lượt");
		waitFor("trick cleared", () -> ((byte[]) get(t, "lastPlayed")).length == 0 && t.currentSeat == bob.id);

		// bob leads and plays out: "Tới 1" for him, "Tới 2" for me, my cards shown, coins moved
		final int coins = GameMidlet.player.coins, bobCoins = slot(bob.id).coins, bet = (Integer) get(t, "bet");
		play(bob, java.util.Arrays.copyOf(d, 12));
		bubble("Tới 1");
		bubble("Tới 2");
		waitFor("round end", () -> mid("Tiếp tục"));
		assertEquals(coins - bet, GameMidlet.player.coins);
		assertEquals(bobCoins + bet, slot(bob.id).coins);
		assertEquals(0, slot(me).cards.size());
		assertEquals(first == me ? 12 : 13, ((Vector) get(t, "revealedCards")).size());

		// continue: "Tiếp tục" clears the table, bob readies, "Bắt đầu" deals again without the 3♠ rule
		press(FIRE);
		// but not while a stake above my coins stands: "Bắt đầu" only says so
		PacketDispatcher.instance.handle(new Packet((byte) 19, new Body().b(2).b(3).i(GameMidlet.player.coins + 1).bytes.toByteArray()));
		bob.send(16, new Body().b(2).b(3).bool(true));
		waitFor("bob ready", () -> slot(bob.id).ready && mid("Bắt đầu"));
		press(FIRE);
		waitBox("Bạn không đủ tiền cược.");
		press(FIRE);
		Thread.sleep(500);
		assertEquals(0, slot(me).cards.size());
		PacketDispatcher.instance.handle(new Packet((byte) 19, new Body().b(2).b(3).i(bet).bytes.toByteArray()));
		d = start(bob);
		assertEquals(13, slot(me).cards.size());
		assertFalse(t.forceMoveOn || t.mustPlayFirst3);
		if (d[13] == bob.id) play(bob, d[0]);
		waitFor("my turn", () -> t.currentSeat == me);

		// the turn timer passes for me when it runs out
		java.lang.reflect.Field deadline = CardTable.class.getDeclaredField("deadline");
		deadline.setAccessible(true);
		deadline.setLong(t, System.currentTimeMillis() - 1);
		pass = bob.expect(49);
		pass.skipBytes(2);
		assertEquals(me, pass.readInt());

		// a dealt special hand (four 2s) is claimed (53): "Tới trắng" for me, the others lose
		Body fourTwos = new Body().b(2).b(3).b(30);
		for (int c : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 48, 49, 50, 51}) fourTwos.b(c);
		PacketDispatcher.instance.handle(new Packet((byte) 20, fourTwos.i(me).bytes.toByteArray()));
		DataInputStream win = bob.expect(53);
		win.skipBytes(2);
		assertEquals(me, win.readInt());
		bubble("Tới trắng");
		waitFor("white win, my cards shown", () -> slot(me).status == 4 && slot(bob.id).status == 3 && mid("Tiếp tục")
				&& get(t, "revealedCards") != null && ((Vector) get(t, "revealedCards")).size() == 13);

		// a refused play (54) for this table gives the turn back with its notice
		t.currentSeat = -1;
		PacketDispatcher.instance.handle(new Packet((byte) 54, new Body().b(2).b(3).utf("Đánh lại").bytes.toByteArray()));
		bubble("Đánh lại");
		assertEquals(me, t.currentSeat);
	}
}
