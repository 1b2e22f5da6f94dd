/*
 * The tests run in name order and share one client and one account state, each starting from the
 * screen and fields the previous one left. System.out is wrapped so the printed SMS lines can be
 * checked, and saved reads what the client stored in its record stores. Test e stops the server;
 * test f starts a new one and points http.proxyPort at it for the rest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import standin.StandInServer;

/** S2-S5, S6: log in, register by SMS, server gone and moved, the pushed notices, exit. In this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends Harness {
	/**
	 * Collects every println(String) since the class started; other print calls are not captured.
	 */
	static final StringBuffer printed = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception {
		// Autoflushes into the original stream and echoes each line, so the output still appears.
		System.setOut(new PrintStream(System.out, true) {
			public void println(String s) {
				printed.append(s).append('\n');
				super.println(s);
			}
		});
		// startClient rather than startAs, so the tests begin on the login screen with no one
		// logged in.
		startClient(0);
	}

	/** A setting as the next start reads it: record 1 of the record store "vt" + key. */
	static String saved(String key) throws Exception {
		// With false the store is not created, so a missing setting throws instead of returning;
		// record 1 holds the value as UTF-8.
		RecordStore rs = RecordStore.openRecordStore("vt" + key, false);
		String value = new String(rs.getRecord(1), "UTF-8");
		rs.closeRecordStore();
		return value;
	}

	@Test
	public void a_anEmptyGameIdSendsNothingAndAnEmptyPasswordTakesTheFocus() throws Exception {
		LoginScreen login = Display.loginScreen;
		// The first LEFT_SOFT has an empty Game ID; after "bob" is typed, the empty password moves
		// focus to field 1. The pause gives time for any send, yet nothing connects and no box
		// opens.
		press(LEFT_SOFT);
		type("bob");
		press(LEFT_SOFT);
		Thread.sleep(300);
		assertEquals(1, login.focusIndex);
		assertTrue(login.passwordField.enabled);
		assertFalse(NetworkClient.getInstance().connected || NetworkClient.getInstance().connecting);
		assertNull(boxText());
	}

	@Test
	public void b_aWrongPasswordShowsTheServersMessage() throws Exception {
		// "9" goes into the focused password field and the server refuses the login.
		type("9");
		press(LEFT_SOFT);
		waitBox("Sai Game ID hoặc mật khẩu.");
		assertTrue(Display.currentScreen instanceof LoginScreen);
		press(FIRE);
	}

	@Test
	public void c_registerRefusesATakenIdAndRegistersAFreeOneBySms() throws Exception {
		press(RIGHT_SOFT);
		waitBox("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
		press(FIRE);
		// The password becomes "1234" and UP returns to the Game ID field before "zoe" is typed.
		Display.loginScreen.passwordField.clear();
		type("1234");
		press(UP);
		Display.loginScreen.usernameField.setText("");
		type("zoe");
		press(RIGHT_SOFT);
		waitBox("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
		assertTrue(printed.toString().contains("SMS to 8577: TL DK zoe 1234\n"));
		Thread.sleep(300);
		new Peer("zoe").close();
		press(FIRE);
	}

	@Test
	public void d_loginShowsTheCarouselWithTheServersIdAndCoinsAndSavesTheLogin() throws Exception {
		login("alice", "1234");
		waitScreen(MainMenuScreen.class);
		Peer alice = new Peer("alice");
		assertEquals(alice.id, GameMidlet.player.id);
		alice.close();
		assertEquals(100000, GameMidlet.player.coins);
		// The login is saved in the record stores "vtcaroun" and "vtcaropass".
		assertEquals("alice", saved("caroun"));
		assertEquals("1234", saved("caropass"));
		waitFor("greeting banner", () -> Display.overlays.contains(Display.banner));
		assertTrue(((String) get(Display.banner, "text")).startsWith("Chào mừng alice "));
		assertNull(boxText());
		assertEquals("TIẾN LÊN", token());
		press(RIGHT);
		assertEquals("BINH", token());
		press(LEFT);
		assertEquals("TIẾN LÊN", token());
		// LEFT from TIẾN LÊN reaches PHỎM.
		press(LEFT);
		assertEquals("PHỎM", token());
	}

	@Test
	public void e_theServerGoneShowsTheLoginScreenAndARetryFails() throws Exception {
		server.stop();
		waitBox("Máy chủ tắt hoặc mất sóng.");
		assertTrue(Display.currentScreen instanceof LoginScreen);
		press(FIRE);
		press(LEFT_SOFT);
		waitBox("Kết nối thất bại. Xin kiểm tra đường truyền.");
		press(FIRE);
	}

	@Test
	public void f_registerAfterTheFailedLoginSendsOnlyTheIdCheckThroughTheMovedServer() throws Exception {
		// The retry in e failed, yet registering now succeeds through the new server: the saved
		// server address becomes its game port while the saved login stays "alice".
		server = StandInServer.start(0, 0, "stubs/accounts.txt", "1.8.0");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		Display.loginScreen.usernameField.setText("yan");
		press(RIGHT_SOFT);
		waitBox("Đã gửi thông tin đăng ký thành công.");
		assertTrue(printed.toString().contains("SMS to 8577: TL DK yan 1234\n"));
		assertEquals("127.0.0.1:" + server.gamePort(), ServerSession.loadSavedServerIp());
		Thread.sleep(300);
		assertTrue(Display.currentScreen instanceof LoginScreen);
		assertEquals("alice", saved("caroun"));
		press(FIRE);
	}

	@Test
	public void g_theNextLoginGoesThroughAndPushesTheUpdateLink() throws Exception {
		// The password field still holds "1234" from c; the new server's version 1.8.0 brings the
		// update question, and RIGHT_SOFT declines it.
		Display.loginScreen.usernameField.setText("alice");
		press(LEFT_SOFT);
		waitScreen(MainMenuScreen.class);
		waitBox("Đã có phiên bản mới 1.8.0 (bạn đang dùng 1.7.7). Bạn có muốn tải về?");
		press(RIGHT_SOFT);
		assertNull(boxText());
		assertTrue(Display.currentScreen instanceof MainMenuScreen);
	}

	@Test
	public void h_exitAsksAndQuitsOnlyOnYes() throws Exception {
		press(RIGHT_SOFT);
		waitBox("Bạn có muốn thoát?");
		// RIGHT_SOFT answers no: the client stays connected and the MIDlet keeps its context. The
		// second time LEFT_SOFT quits, disconnects and clears the player.
		press(RIGHT_SOFT);
		assertNull(boxText());
		assertTrue(Display.currentScreen instanceof MainMenuScreen && NetworkClient.getInstance().connected);
		assertTrue(MIDletBridge.getMIDletContext(GameMidlet.instance) != null);
		press(RIGHT_SOFT);
		waitBox("Bạn có muốn thoát?");
		press(LEFT_SOFT);
		waitFor("the MIDlet to quit", () -> MIDletBridge.getMIDletContext(GameMidlet.instance) == null);
		assertFalse(NetworkClient.getInstance().connected);
		assertNull(GameMidlet.player);
	}
}
