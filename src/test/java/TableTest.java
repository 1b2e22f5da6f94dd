/*
 * Drives a table of each of the three games from two sides: key presses on the client, signed in
 * as dave, and raw protocol messages from peer connections that sit at the same table. Each check
 * then reads the client's screen fields by reflection or the packets a peer receives. table seats
 * dave and a peer in a chosen order and waits until the peer appears in the open screen's players
 * list, which seatOf and slot search. GAMES entries are arrays whose index 2 is the game id the
 * peer sits with and whose index 4 is the key that opens the table menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** T1-T6 at each game's table, as dave (5000 xu) with raw-protocol players at the same table. */
public class TableTest extends Harness {

	@BeforeClass
	public static void start() throws Exception {
		startAs("dave");
	}

	/** Seat of id at the open table, -1 if none. */
	static int seatOf(int id) throws Exception {
		// Reads the players field of whatever screen is current, so the result only means
		// something while a table screen is open.
		Vector players = (Vector) get(Display.currentScreen, "players");
		for (int i = 0; i < players.size(); i++) if (((PlayerSlot) players.elementAt(i)).id == id) return i;
		return -1;
	}

	static PlayerSlot slot(int id) throws Exception {
		// The id must be seated: for an unknown id seatOf gives -1 and elementAt throws.
		return (PlayerSlot) ((Vector) get(Display.currentScreen, "players")).elementAt(seatOf(id));
	}

	/** dave sits at table t of room 1 after (or, with first false, before) a peer. */
	static Peer table(Object[] game, int t, String user, boolean first) throws Exception {
		Peer p = peer(user);
		// With first true the peer sits first and, since the first to sit owns the table, is the
		// owner; otherwise dave is.
		if (first) p.sit((Integer) game[2], 1, t, "");
		sitAt(game, 1, t);
		if (!first) p.sit((Integer) game[2], 1, t, "");
		// The peer's arrival reaches the client asynchronously, so the seat is polled rather than
		// read once.
		waitFor(user + " seated", () -> seatOf(p.id) >= 0);
		return p;
	}

	/** The message box shows text (its first line, at least). */
	static boolean shows(String text) {
		// Only a prefix is compared, since the box may hold just the first line; the length check
		// keeps an empty or very short box from matching every message.
		return boxText() != null && boxText().length() > 8 && text.startsWith(boxText());
	}

	static void label(String label) throws Exception {
		waitFor(label, () -> Display.currentScreen.middleCommand != null && label.equals(Display.currentScreen.middleCommand.label));
	}

	static void settings(Object[] game, String entry) throws Exception {
		press((Integer) game[4]);
		choose("Cài đặt");
		choose(entry);
	}

	/** The lobby's shared ring background holds no text of the table just left. */
	static void assertPlainRings() {
		// Order matters: the shown background is copied out before buildBackground replaces it
		// with freshly drawn rings, and any differing pixel is leftover table text.
		int w = Display.width, h = Display.screenHeight;
		int[] seen = new int[w * h], rings = new int[w * h];
		GameScreen.cachedBackground.getRGB(seen, 0, w, 0, 0, w, h);
		GameScreen.buildBackground();
		GameScreen.cachedBackground.getRGB(rings, 0, w, 0, 0, w, h);
		assertArrayEquals("table info left on the lobby background", rings, seen);
	}

	@Test
	public void readyTogglesForAllAtTheTableAndPhomWantsFiveTimesTheStake() throws Exception {
		Peer bob = null;
		for (int g = 0; g < 3; g++) {
			bob = table(GAMES[g], 1, "bob", true);
			int me = GameMidlet.player.id;
			// Each FIRE toggles dave's ready flag, first on, then off.
			press(FIRE);
			waitFor("ready", () -> slot(me).ready);
			label("Không s.sàng");
			press(FIRE);
			waitFor("not ready", () -> !slot(me).ready);
			// The first 16 message bob gets is from the first press: dave's id with ready true.
			DataInputStream r = bob.expect(16);
			assertTrue(r.readInt() == me && r.readBoolean());
			leave(GAMES[g]);
		}
		// bob, alone at the Phỏm table, sets a stake that dave's 5000 xu cover once but not five times
		bob.send(19, new Body().b(1).b(1).i(1100));
		bob.expect(19);
		sitAt(GAMES[2], 1, 1);
		press(FIRE);
		waitFor("refused", () -> shows("Tiền của bạn phải gấp 5 lần tiền cược."));
		press(FIRE);
		leave(GAMES[2]);
	}

	@Test
	public void ownerStartsOnlyWhenTheOthersAreReadyAndLeavingTheRoundWarns() throws Exception {
		// Game 0 shows no box when the others are not ready, so only games 1 and 2 need FIRE to
		// close it.
		String[] notReady = {null, "Đối thủ chưa sẵn sàng", "Đối thủ chưa sẵn sàng"};
		String[] exit = {"Thoát", "Rời bàn", "Rời bàn"};
		String[] inRound = {"inRound", "inGame", "playing"};
		for (int g = 0; g < 3; g++) {
			Object[] game = GAMES[g];
			Peer bob = table(game, 2, "bob", false);
			press(FIRE);
			assertEquals(notReady[g], boxText());
			if (g > 0) press(FIRE);
			bob.send(16, new Body().b(1).b(2).bool(true));
			waitFor("bob ready", () -> slot(bob.id).ready);
			press(FIRE);
			bob.expect(20);
			Object screen = Display.currentScreen;
			String flag = inRound[g];
			waitFor("round", () -> (Boolean) get(screen, flag));
			Thread.sleep(300);
			press((Integer) game[4]);
			choose(exit[g]);
			// Leaving mid-round asks first; the left soft key answers "Có".
			assertEquals("Có", Display.messageBox.leftCommand.label);
			press(LEFT_SOFT);
			waitScreen(TableListScreen.class);
			// The 14 message to bob leads with the leaver's id.
			assertEquals(GameMidlet.player.id, bob.expect(14).readInt());
			assertFalse("still in the round left", (Boolean) get(screen, flag));
			assertPlainRings();
			press(RIGHT_SOFT);
			press(RIGHT_SOFT);
		}
	}

	@Test
	public void ownerSetsStakePlayerCountAndPassword() throws Exception {
		String[] stake = {"bet", "stake", "bet"};
		for (int g = 0; g < 3; g++) {
			Object[] game = GAMES[g];
			Peer bob = table(game, 3, "bob", false);
			bob.send(16, new Body().b(1).b(3).bool(true));
			waitFor("bob ready", () -> slot(bob.id).ready);
			settings(game, "Đặt tiền cược");
			typeDigits("500");
			press(LEFT_SOFT);
			// Two bytes of room and table come before the stake.
			DataInputStream bet = bob.expect(19);
			bet.readShort();
			assertEquals(500, bet.readInt());
			Object screen = Display.currentScreen;
			String field = stake[g];
			// A new stake clears the ready flag of the other players.
			waitFor("stake 500, bob not ready", () -> (Integer) get(screen, field) == 500 && !slot(bob.id).ready);
			if (g == 1) {
				// Binh keeps its stake when a new one is more than a fifth of my coins
				GameContext.getInstance().screen.handle(new Packet((byte) 19, new Body().b(1).b(3).i(1100).bytes.toByteArray()));
				waitBox("Tiền của bạn phải gấp 5 lần tiền cược.");
				assertEquals(500, get(screen, field));
				press(FIRE);
			}
			settings(game, "Đặt tiền cược");
			// 6000 is more than dave holds, so the box names his balance instead.
			typeDigits("6000");
			press(LEFT_SOFT);
			assertTrue(boxText().startsWith("Bạn chỉ có " + GameMidlet.player.coins + " xu."));
			press(FIRE);
			settings(game, "Đặt số người");
			choose("Solo 2 người");
			settings(game, "Đặt mật khẩu");
			type("abc");
			press(LEFT_SOFT);
			assertTrue(boxText().startsWith("Đã đặt mật khẩu"));
			press(FIRE);
			press((Integer) game[4]);
			choose("Rời bàn");
			waitScreen(TableListScreen.class);
			SeatInfo t3 = (SeatInfo) TableListScreen.getInstance().tables.elementAt(2);
			// After dave leaves, the listing still carries the stake of 500 he set.
			assertTrue(t3.seatIndex == 2 && t3.ready && t3.coins == 500);
			press(RIGHT_SOFT);
			press(RIGHT_SOFT);
		}
	}

	@Test
	public void ownerKicksAndTheKickedGetsTheTableListBack() throws Exception {
		for (Object[] game : GAMES) {
			Peer bob = table(game, 4, "bob", false);
			press((Integer) game[4]);
			choose("Kick..");
			choose("bob");
			DataInputStream kick = bob.expect(11);
			kick.readShort();
			assertEquals(bob.id, kick.readInt());
			waitFor("seat freed", () -> seatOf(bob.id) < 0);
			leave(game);
			// Here bob sits first, owns table 5 and kicks dave, who must land back on the table
			// list.
			table(game, 5, "bob", true).send(11, new Body().b(1).b(5).i(GameMidlet.player.id));
			waitFor("kicked", () -> "Bạn bị kick bởi chủ bàn".equals(boxText()));
			press(FIRE);
			waitScreen(TableListScreen.class);
			press(RIGHT_SOFT);
			press(RIGHT_SOFT);
		}
	}

	@Test
	public void typingAtTheTableChatsWithTheOthers() throws Exception {
		InputPanel panel = InputPanel.getInstance();
		for (Object[] game : GAMES) {
			Peer bob = table(game, 6, "bob", true);
			// Typing a letter opens the chat panel; the right soft key then deletes a character,
			// so "hi" becomes "h".
			type("hi");
			assertTrue(panel.open);
			press(RIGHT_SOFT);
			assertEquals("h", panel.list.getText());
			press(LEFT_SOFT);
			assertFalse(panel.open);
			// The 0 key opens the panel too, without typing a letter.
			press('0');
			assertTrue(panel.open);
			press(FIRE);
			type("ok");
			press(FIRE);
			assertFalse(panel.open);
			DataInputStream chat = bob.expect(9);
			chat.readShort();
			// The chat message carries the sender's id, then the text.
			assertEquals(GameMidlet.player.id, chat.readInt());
			assertEquals("ok", chat.readUTF());
			bob.send(9, new Body().b(1).b(6).utf("yo"));
			bubble("yo");
			leave(game);
		}
	}

	@Test
	public void leavingFreesTheSeatAndPassesTheTableOn() throws Exception {
		for (Object[] game : GAMES) {
			Peer bob = table(game, 7, "bob", true);
			bob.send(14, new Body().b(1).b(7));
			// The owner bob leaves, so ownership passes to dave, the only player left.
			waitFor("bob gone, dave owner", () -> seatOf(bob.id) < 0 && (Integer) get(Display.currentScreen, "ownerId") == GameMidlet.player.id);
			Peer carol = peer("carol");
			carol.sit((Integer) game[2], 1, 7, "");
			press((Integer) game[4]);
			choose("Rời bàn");
			waitScreen(TableListScreen.class);
			DataInputStream left = carol.expect(14);
			// carol's 14 message names dave as the leaver and herself as the new owner.
			assertTrue(left.readInt() == GameMidlet.player.id && left.readInt() == carol.id);
			assertPlainRings();
			press(RIGHT_SOFT);
			press(RIGHT_SOFT);
		}
	}
}
