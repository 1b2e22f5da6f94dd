/*
 * Drives the running client as dave through the account features reached from the main menu and
 * the room list's "Chức năng khác" popup. Each test presses keys and waits on Display state or
 * message-box text, while raw-protocol peers inject frames where another player must act.
 * Harness.back returns to the main menu after each test, so every test starts there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** P3-P7, M2: rankings, profile, avatar shop, top-up, coin transfer and settings, as dave (5000 xu). */
public class AccountTest extends Harness {

	@BeforeClass
	public static void start() throws Exception {
		// One login for the whole class means dave's balance carries over between tests, so tests
		// read the coins before acting rather than assuming 5000.
		startAs("dave");
	}

	static SelectableList list() {
		return Display.listScreen;
	}

	static String first() {
		return ((PlayerSlot) list().friends.elementAt(0)).name;
	}

	/** Room list "Menu" > "Chức năng khác" > entry. */
	static void functions(String entry) throws Exception {
		// The popup lives on the room list, which is the Config screen, so a game must be entered
		// first.
		waitScreen(Config.class);
		press(LEFT_SOFT);
		choose("Chức năng khác");
		choose(entry);
	}

	static void row(int n) throws Exception {
		while (Display.profileScreen.selectedItem != n) press(DOWN);
		press(LEFT_SOFT);
	}

	static void transfer(String nick, String amount) throws Exception {
		functions("Chuyển tiền");
		type(nick);
		press(LEFT_SOFT);
		// The amount field takes digits only, so each digit is one press instead of multi-tap.
		typeDigits(amount);
		press(LEFT_SOFT);
		waitBox("Chuyển cho: " + nick + ". Số tiền: " + amount + ".");
		press(LEFT_SOFT);
	}

	@Test
	public void rankingsShowRefreshAndPageAndTheOwnRecordShows() throws Exception {
		toGame("TIẾN LÊN", "PHÒNG TIẾN LÊN");
		functions("Top đại gia");
		waitFor("richest", () -> Display.currentScreen == list() && list().mode == 0 && list().friends.size() == 5);
		// Frame 17 moves coins between players, so bob sends carol 50000 and she must top the list
		// after the refresh.
		peer("bob").send(17, new Body().utf("carol").i(50000));
		press(FIRE);
		choose("Cập nhật");
		waitFor("carol first", () -> first().equals("carol"));
		press(FIRE);
		choose("Xem thêm");
		// "Xem thêm" moves to page 1, which has no rows with these accounts.
		waitFor("page 1, empty", () -> list().page == 1 && list().friends.isEmpty());
		press(RIGHT_SOFT);
		functions("Top cao thủ");
		waitFor("best", () -> Display.currentScreen == list() && list().mode == 1 && first().equals("alice"));
		press(RIGHT_SOFT);
		functions("Xem thành tích");
		waitBox("Tên: dave. Tiền: ");
	}

	@Test
	public void profileEditsAreSavedOnCloseAndShownOnTheNextVisit() throws Exception {
		pickToken("BẢN THÂN");
		waitScreen(ProfileScreen.class);
		// Keeps the old Profile so the wait below can tell when a fresh one arrives.
		Profile old = Display.profileScreen.profile;
		row(1);
		waitBox("Không thể đổi Game ID");
		press(FIRE);
		row(3);
		type("dave tran");
		press(LEFT_SOFT);
		row(4);
		choose("Nữ");
		row(5);
		typeDigits("1985");
		press(LEFT_SOFT);
		row(6);
		type("hue");
		press(LEFT_SOFT);
		row(7);
		type("12");
		press(LEFT_SOFT);
		// Closing the profile is what saves the edits; reopening it fetches them again.
		press(RIGHT_SOFT);
		pickToken("BẢN THÂN");
		waitFor("new profile", () -> Display.profileScreen.profile != old && Display.currentScreen == Display.profileScreen);
		Profile p = Display.profileScreen.profile;
		// Joined into one string so a mismatch shows every field at once; "Nữ" is gender 2.
		assertEquals("dave tran|2|1985|hue|12", p.fullName + "|" + p.gender + "|" + p.birthYear + "|" + p.address + "|" + p.idNumber);
	}

	@Test
	public void theShopSellsAnAvatarOnesCoinsCoverAndRefusesADearerOne() throws Exception {
		pickToken("BẢN THÂN");
		waitScreen(ProfileScreen.class);
		row(0);
		waitScreen(AvatarShopScreen.class);
		assertEquals(4, Display.avatarShop.items.size());
		assertNotNull(CardImages.get((short) 4).image);
		int coins = GameMidlet.player.coins;
		press(DOWN);
		press(LEFT_SOFT);
		waitBox("Bạn đang có " + coins + " xu.");
		press(FIRE);
		waitBox("Đã mua thành công Avatar");
		// The purchase sets seatIndex to 2 and takes 500 coins.
		assertEquals(2, GameMidlet.player.seatIndex);
		assertEquals(coins - 500, GameMidlet.player.coins);
		press(FIRE);
		press(DOWN);
		press(DOWN);
		press(LEFT_SOFT);
		// The third item costs more than the remaining coins, so the shop refuses it.
		waitBox("Bạn chỉ có " + (coins - 500) + " xu. Bạn không đủ tiền mua Avatar này.");
	}

	@Test
	public void topUpSendsTheSmsAndCreditsNothing() throws Exception {
		pickToken("NẠP TIỀN");
		waitScreen(RechargeScreen.class);
		int coins = GameMidlet.player.coins;
		press(LEFT_SOFT);
		// The SMS goes out but no payment is confirmed, so the balance must not change.
		waitBox("Chưa xác nhận được thanh toán cho tin nhắn \"TL NAP dave\" gửi 8577.");
		assertEquals(coins, GameMidlet.player.coins);
	}

	@Test
	public void aTransferMovesCoinsToBothPlayersAndTheServerRefusesAnUnknownNick() throws Exception {
		Peer alice = peer("alice");
		toGame("TIẾN LÊN", "PHÒNG TIẾN LÊN");
		int coins = GameMidlet.player.coins;
		transfer("alice", "100");
		// alice's session gets frame 17 with her balance after the 100 arrives.
		assertEquals(100100, alice.expect(17).readInt());
		waitBox("Bạn đã chuyển 100 xu cho alice.");
		assertEquals(coins - 100, GameMidlet.player.coins);
		press(FIRE);
		transfer("zzzz", "100");
		waitBox("Không tìm thấy nick zzzz.");
		press(FIRE);
		// an empty amount confirms nothing, not the last one again
		functions("Chuyển tiền");
		type("alice");
		press(LEFT_SOFT);
		// The second press confirms the empty amount; no box may appear within the 300 ms pause.
		press(LEFT_SOFT);
		Thread.sleep(300);
		assertNull(boxText());
		press(RIGHT_SOFT);
		press(RIGHT_SOFT);
	}

	@Test
	public void settingsChangeTheServerAddress() throws Exception {
		// the list: first an address without a port, then one without a length that comes in two pieces
		final ServerSocket list = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// Serves two requests in order: each connection's request is read up to its blank line,
		// then the reply parts are written with 300 ms between them.
		new Thread(() -> {
			for (String[] reply : new String[][] {{"HTTP/1.0 200 OK\r\nContent-Length: 9\r\n\r\n127.0.0.1"},
					{"HTTP/1.0 200 OK\r\n\r\n127.0.0.1:", "" + server.gamePort()}})
				try (Socket c = list.accept()) {
					// n counts how much of the CRLF CRLF ending has matched; a stray CR restarts
					// the match at 1, so the loop stops just after the header.
					for (int n = 0, b; n < 4 && (b = c.getInputStream().read()) != -1;) n = b == "\r\n\r\n".charAt(n) ? n + 1 : b == '\r' ? 1 : 0;
					for (String part : reply) {
						c.getOutputStream().write(part.getBytes());
						c.getOutputStream().flush();
						Thread.sleep(300);
					}
				} catch (Exception e) { }
		}).start();
		System.setProperty("http.proxyPort", "" + list.getLocalPort());
		try {
			pickToken("CẤU HÌNH");
			choose("Đổi địa chỉ");
			// The first reply has an address without a port, so the connect fails.
			waitBox("Kết nối thất bại.");
			press(FIRE);
			pickToken("CẤU HÌNH");
			choose("Đổi địa chỉ");
			waitBox("Kết nối lại..");
			// The second reply, sent in two pieces with no length, is saved as the new address.
			assertEquals("127.0.0.1:" + server.gamePort(), ServerSession.loadSavedServerIp());
			press(FIRE);
		} finally {
			// Restores the proxy port so later tests reach the usual HTTP server.
			System.setProperty("http.proxyPort", "" + server.httpPort());
			list.close();
		}
	}
}
