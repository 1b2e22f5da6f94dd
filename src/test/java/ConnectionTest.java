import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.SocketChannel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * S4, S6: the JAD address hangs (a listener whose queue is full), so the 15 s watchdog gives the
 * connect up and the address list is fetched; the stand-in is a newer version. In this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest extends Harness {
	static ServerSocket hang;
	static long pressed;

	@BeforeClass
	public static void start() throws Exception {
		hang = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		for (int i = 0; i < 4; i++) {
			SocketChannel c = SocketChannel.open();
			c.configureBlocking(false);
			c.connect(hang.getLocalSocketAddress());
		}
		serverVersion = "1.8.0";
		startClient(hang.getLocalPort());
	}

	@Test
	public void a_aTimedOutConnectFetchesTheAddressListAndLogsIn() throws Exception {
		login("carol", "1234");
		pressed = System.currentTimeMillis();
		Thread.sleep(14000);
		assertTrue(boxText() != null && !(Display.currentScreen instanceof MainMenuScreen));
		waitScreen(MainMenuScreen.class);
		assertEquals("127.0.0.1:" + server.gamePort(), ServerSession.loadSavedServerIp());
		waitBox("Đã có phiên bản mới 1.8.0");
	}

	@Test
	public void b_theGivenUpConnectFailingLateLeavesTheSessionAlone() throws Exception {
		hang.close();
		// the hung connect is refused at its next SYN, about 31 s after it began
		Thread.sleep(pressed + 34000 - System.currentTimeMillis());
		assertTrue(NetworkClient.getInstance().connected);
		waitBox("Đã có phiên bản mới 1.8.0");
	}

	@Test
	public void c_theUpdateLinksOkHandsTheLinkToThePhoneAndQuits() throws Exception {
		final StringBuffer asked = new StringBuffer();
		Message.addListener((level, title, text, e) -> asked.append(text));
		press(LEFT_SOFT);
		waitFor("the MIDlet to quit", () -> MIDletBridge.getMIDletContext(GameMidlet.instance) == null);
		assertTrue(asked.toString().endsWith(": http://127.0.0.1:" + server.httpPort() + "/download/game-1.8.0.jad"));
	}
}
