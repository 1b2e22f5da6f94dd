/*
 * Peers from the harness change the server's state over raw packets, then the client is driven by
 * key presses to a game's room list or table list to check what it shows. room and table read the
 * client's own lists, and sitting seats a peer and waits for the reply to its 71. In most tests
 * the client sees a peer's change only after the "Cập nhật danh sách" refresh. Each test ends back
 * on a lobby screen for the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** L1-L6: rooms, tables and joining, as dave (5000 xu) with raw-protocol players beside him. */
public class LobbyTest extends Harness {

	@BeforeClass
	public static void start() throws Exception {
		startAs("dave");
	}

	static RoomEntry room(int no) throws Exception {
		// Matches on the entry's state, not its position: the first of the 9 entries has state -1.
		// Returns null when no entry matches.
		for (Object o : (Vector) get(Config.getInstance(), "rooms")) if (((RoomEntry) o).state == no) return (RoomEntry) o;
		return null;
	}

	static SeatInfo table(int no) {
		// Table numbers are 1-based, so table 3 is element 2.
		return (SeatInfo) TableListScreen.getInstance().tables.elementAt(no - 1);
	}

	static Peer sitting(String user, int room, int table, String pass) throws Exception {
		Peer p = peer(user);
		p.sit(3, room, table, "");
		// Packet 15 carries room, table and password; with "abc" the table later needs that
		// password to enter.
		p.send(15, new Body().b(room).b(table).utf(pass));
		p.send(71, new Body().b(room));
		p.expect(71);
		return p;
	}

	@Test
	public void eachGameTokenShowsItsRoomsThatRefreshAndClose() throws Exception {
		Object[] handlers = {PacketDispatcher.instance, BinhPacketHandler.instance, PhomPacketHandler.instance};
		Peer bob = peer("bob");
		for (int g = 0; g < 3; g++) {
			toGame((String) GAMES[g][0], (String) GAMES[g][1]);
			assertSame(handlers[g], GameContext.getInstance().screen);
			Vector rooms = (Vector) get(Config.getInstance(), "rooms");
			// Each game has 9 room entries, and room 1 starts with count 0 before bob sits there
			// with that game's value from GAMES.
			assertEquals(9, rooms.size());
			assertEquals(-1, ((RoomEntry) rooms.elementAt(0)).state);
			assertEquals(0, room(1).count);
			bob.sit((Integer) GAMES[g][2], 1, 1, "");
			// The count only changes after the refresh, hence the waitFor; RIGHT_SOFT returns to
			// the main menu for the next game.
			press(LEFT_SOFT);
			choose("Cập nhật danh sách");
			waitFor("room 1 in use", () -> room(1).count == 1);
			press(RIGHT_SOFT);
			waitScreen(MainMenuScreen.class);
		}
	}

	@Test
	public void aRoomShowsItsTablesWithPlayersLockAndPlayThatRefresh() throws Exception {
		Peer bob = sitting("bob", 2, 3, ""), carol = peer("carol");
		carol.sit(3, 2, 3, "");
		toGame("TIẾN LÊN", "PHÒNG TIẾN LÊN");
		// DOWN then FIRE opens the second room, whose tableKind is 2.
		press(DOWN);
		press(FIRE);
		waitScreen(TableListScreen.class);
		assertEquals(2, TableListScreen.getInstance().tableKind);
		assertEquals(9, TableListScreen.getInstance().tables.size());
		assertEquals(2, table(3).tableId);
		assertTrue(!table(3).ready && !table(3).online && table(4).tableId == 0);
		// Carol readies with 16 (bob sees it), then bob sends 20, the password "abc" with 15 and
		// 56 with the value 3. The trailing 71 round trip comes before the refresh, after which
		// table 3 must read ready, online and seatIndex 3.
		carol.send(16, new Body().b(2).b(3).bool(true));
		bob.expect(16);
		bob.send(20, new Body().b(2).b(3));
		bob.send(15, new Body().b(2).b(3).utf("abc"));
		bob.send(56, new Body().b(2).b(3).b(3));
		bob.send(71, new Body().b(2));
		bob.expect(71);
		press(LEFT_SOFT);
		choose("Cập nhật danh sách");
		waitFor("table 3 locked, playing, for 3", () -> table(3).ready && table(3).online && table(3).seatIndex == 3);
		// Refresh keeps the table list shown; the first RIGHT_SOFT goes back to Config, the second
		// leaves it.
		assertSame(TableListScreen.getInstance(), Display.currentScreen);
		press(RIGHT_SOFT);
		waitScreen(Config.class);
		press(RIGHT_SOFT);
	}

	@Test
	public void vaoOnAFreeTableOpensEachGamesTableWithItsPlayersSeated() throws Exception {
		Peer bob = peer("bob");
		for (Object[] g : GAMES) {
			bob.sit((Integer) g[2], 1, 2, "");
			sitAt(g, 1, 2);
			Vector players = (Vector) get(Display.currentScreen, "players");
			// Each game's table has 4 slots: bob, who sat first, is in slot 0 and the client in
			// slot 1.
			assertEquals(4, players.size());
			assertEquals(bob.id, ((PlayerSlot) players.elementAt(0)).id);
			assertEquals(GameMidlet.player.id, ((PlayerSlot) players.elementAt(1)).id);
			leave(g);
		}
	}

	@Test
	public void fullLockedAndTooDearTablesAreRefusedOrAsked() throws Exception {
		Peer bob = sitting("bob", 1, 2, "");
		// Bob and three more players fill table 2, and table 3 gets the password "abc".
		bob.send(19, new Body().b(1).b(2).i(50));
		bob.expect(19);
		for (String user : new String[] {"alice", "carol", "eve"}) peer(user).sit(3, 1, 2, "");
		sitting("bob", 1, 3, "abc");
		toGame("TIẾN LÊN", "PHÒNG TIẾN LÊN");
		press(FIRE);
		waitScreen(TableListScreen.class);
		// One RIGHT reaches the full table 2, which is refused; the next RIGHT reaches table 3,
		// which opens the password dialog.
		press(RIGHT);
		press(FIRE);
		assertEquals("Không thể vào bàn này", boxText());
		press(FIRE);
		press(RIGHT);
		press(FIRE);
		assertSame(Display.dialog, Display.activeDialog);
		type("xyz");
		press(LEFT_SOFT);
		waitFor("wrong password", () -> "Sai mật khẩu bàn.".equals(boxText()));
		press(FIRE);
		press(FIRE);
		type("abc");
		press(LEFT_SOFT);
		waitScreen(CardTable.class);
		press(LEFT_SOFT);
		choose("Rời bàn");
		waitScreen(TableListScreen.class);
		press(RIGHT_SOFT);
		// Four DOWN presses reach room 5, where a table dave cannot afford offers "Nạp" or
		// "Không". "Không" only closes the box, while "Nạp" opens RechargeScreen.
		for (int i = 0; i < 4; i++) press(DOWN);
		press(FIRE);
		waitFor("room 5", () -> Display.currentScreen instanceof TableListScreen && TableListScreen.getInstance().tableKind == 5);
		press(FIRE);
		assertEquals("Nạp", Display.messageBox.leftCommand.label);
		assertEquals("Không", Display.messageBox.rightCommand.label);
		press(RIGHT_SOFT);
		assertEquals(null, Display.activeDialog);
		press(FIRE);
		press(LEFT_SOFT);
		waitScreen(RechargeScreen.class);
	}

	@Test
	public void goToTableNumberWithItsPassword() throws Exception {
		Peer bob = sitting("bob", 1, 6, "abc");
		toGame("TIẾN LÊN", "PHÒNG TIẾN LÊN");
		press(FIRE);
		waitScreen(TableListScreen.class);
		press(LEFT_SOFT);
		// The number dialog takes digits only, and table 6's password is asked next.
		choose("Đến bàn số..");
		typeDigits("6");
		press(LEFT_SOFT);
		type("abc");
		press(LEFT_SOFT);
		waitScreen(CardTable.class);
		assertEquals(6, CardTable.getInstance().tableId);
		bob.expect(12);
		leave(GAMES[0]);
	}

	@Test
	public void quickJoinSeatsThePlayerAtTheTableTheServerPicks() throws Exception {
		Peer bob = peer("bob");
		// Quick join must land on the one table where bob sits, room 2 table 8.
		bob.sit(7, 2, 8, "");
		toGame("PHỎM", "PHÒNG PHỎM");
		press(LEFT_SOFT);
		choose("Tự tìm bàn chơi");
		waitScreen(Room.class);
		assertEquals(2, Room.getInstance().roomId);
		assertEquals(8, Room.getInstance().tableId);
		bob.expect(12);
		leave(GAMES[2]);
	}
}
