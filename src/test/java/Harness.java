import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Assert;

import standin.StandInServer;

/**
 * Test helpers: starts the stand-in server on loopback ports and the real MIDlet under
 * MicroEmulator's headless device in this JVM, presses keys on the game canvas, and plays a
 * second seat over the raw protocol (Peer).
 */
abstract class Harness {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static StandInServer server;
	/** The version the stand-in is started as (a newer one than the client's 1.7.7 gets the update link 48). */
	static String serverVersion = "1.7.7";

	interface Check {
		boolean ok() throws Exception;
	}

	/** Starts the stand-in and the MIDlet (pointed at gamePort, or at the stand-in when 0) and waits for the login screen. */
	static void startClient(int gamePort) throws Exception {
		server = StandInServer.start(0, 0, "stubs/accounts.txt", serverVersion);
		File jad = File.createTempFile("client", ".jad");
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-Name: Card Game\nMIDlet-Vendor: local\nMIDlet-Version: 1.7.7\nMIDlet-1: Card Game, , GameMidlet\n"
				+ "Server-Address: 127.0.0.1:" + (gamePort != 0 ? gamePort : server.gamePort()) + "\n");
		w.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
				"--resizableDevice", "240", "320", "--propertiesjad", jad.getPath(), "GameMidlet"});
		waitFor("login screen", new Check() { public boolean ok() { return Display.currentScreen instanceof LoginScreen; } });
	}

	static void waitFor(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (check.ok()) {
				return;
			}
		}
		Assert.fail("timed out waiting for " + what);
	}

	static void press(int key) throws Exception {
		Display.canvas.keyPressed(key);
		Thread.sleep(80);
		Display.canvas.keyReleased(key);
		Thread.sleep(120);
	}

	/** Types on the phone keypad: letters as the keyboard sends them, digits by multi-tap in text fields. */
	static void type(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				press(c);
				continue;
			}
			for (int n = TAPS.charAt(c - '0') - '0'; n > 0; n--) {
				press(c);
			}
			Thread.sleep(1100);
		}
	}

	/** Types digits into a digits-only field, one press a digit. */
	static void typeDigits(String digits) throws Exception {
		for (int i = 0; i < digits.length(); i++) {
			press(digits.charAt(i));
		}
	}

	/** Presses of a key in a text field that give its digit (key 0: space then 0; key 1: ".,?!-_@1"). */
	private static final String TAPS = "2844444545";

	/** Types the Game ID and password into the login screen and presses "Đăng nhập". */
	static void login(String user, String pass) throws Exception {
		LoginScreen login = Display.loginScreen;
		while (login.usernameField.getText().length() > 0) {
			login.usernameField.clear();
		}
		type(user);
		press(DOWN);
		while (login.passwordField.getText().length() > 0) {
			login.passwordField.clear();
		}
		type(pass);
		press(LEFT_SOFT);
	}

	static void loginToMenu(String user) throws Exception {
		login(user, "1234");
		waitFor("main menu", new Check() { public boolean ok() { return Display.currentScreen instanceof MainMenuScreen; } });
		Thread.sleep(300);
	}

	/** Set by startAs: the class's tests each end on the main menu (home). */
	static boolean homeAfterEach;

	/** Starts the stand-in and the client and logs in as user (password 1234). */
	static void startAs(String user) throws Exception {
		startClient(0);
		loginToMenu(user);
		homeAfterEach = true;
	}

	@After
	public void back() throws Exception {
		if (homeAfterEach) home();
	}

	/** Label of the shared message box's first line, or null when no dialog is open. */
	static String boxText() {
		return Display.activeDialog == Display.messageBox ? Display.messageBox.lines[0] : null;
	}

	/** A second player speaking the raw protocol. */
	static final class Peer {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		int id;

		Peer(String user) throws IOException {
			socket = new Socket("127.0.0.1", server.gamePort());
			socket.setSoTimeout(10000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			send(3, new Body().utf(user).utf("1234").utf("1.7.7"));
			id = expect(3).readInt();
		}

		void send(int type, Body body) throws IOException {
			byte[] b = body.bytes.toByteArray();
			out.writeByte(type);
			out.writeShort(b.length);
			out.write(b);
			out.flush();
		}

		/** Reads frames until one of the given type arrives; returns its body. */
		DataInputStream expect(int type) throws IOException {
			while (true) {
				int t = in.readByte();
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				if (t == type) {
					return new DataInputStream(new java.io.ByteArrayInputStream(b));
				}
			}
		}

		/** Chooses the game (61) and sits at the table (8); returns the snapshot body. */
		DataInputStream sit(int game, int room, int table, String pass) throws IOException {
			send(61, new Body().b(game));
			expect(61);
			send(8, new Body().b(room).b(table).utf(pass));
			return expect(8);
		}

		void close() throws IOException {
			socket.close();
		}
	}

	static final class Body {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Body b(int v) throws IOException { out.writeByte(v); return this; }
		Body i(int v) throws IOException { out.writeInt(v); return this; }
		Body utf(String v) throws IOException { out.writeUTF(v); return this; }
		Body bool(boolean v) throws IOException { out.writeBoolean(v); return this; }
	}

	/** A field of o (or of class o), private ones too. */
	static Object get(Object o, String name) throws Exception {
		Class c = o instanceof Class ? (Class) o : o.getClass();
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	static void waitScreen(final Class screen) throws Exception {
		waitFor(screen.getName(), new Check() { public boolean ok() { return screen.isInstance(Display.currentScreen); } });
	}

	/** Waits for the popup menu, moves to the entry labelled label and presses the left soft key. */
	static void choose(final String label) throws Exception {
		waitFor("menu entry " + label, new Check() { public boolean ok() {
			if (Display.menu.visible) for (Object b : Display.menu.items) if (((DialogButton) b).label.equals(label)) return true;
			return false; } });
		while (!((DialogButton) Display.menu.items.elementAt(Display.menu.selectedIndex)).label.equals(label)) press(DOWN);
		press(LEFT_SOFT);
	}

	/** On the main menu: turns the carousel to the game token and chooses it; waits for its room list. */
	static void toGame(String token, final String title) throws Exception {
		pickToken(token);
		waitFor(title, new Check() { public boolean ok() {
			return Display.currentScreen == Config.getInstance() && title.equals(Config.getInstance().title); } });
	}

	/** The three games: menu token, room-list title, game number, table screen, soft key of its "Menu". */
	static final Object[][] GAMES = {{"TIẾN LÊN", "PHÒNG TIẾN LÊN", 3, CardTable.class, LEFT_SOFT},
			{"BINH", "PHÒNG BINH", 2, TableScreen.class, RIGHT_SOFT}, {"PHỎM", "PHÒNG PHỎM", 7, Room.class, LEFT_SOFT}};
	static final java.util.List<Peer> peers = new java.util.ArrayList<Peer>();

	static Peer peer(String user) throws IOException {
		Peer p = new Peer(user);
		peers.add(p);
		return p;
	}

	/** After a test: closes its peers and, if a step failed on the way, puts the main menu back. */
	static void home() throws Exception {
		for (Peer p : peers) p.close();
		peers.clear();
		Thread.sleep(200);
		InputPanel.getInstance().open = false;
		if (!(Display.currentScreen instanceof MainMenuScreen)) Display.mainMenu.show();
	}

	/** From the main menu: chooses the game, enters the room and sits at the table with the keys. */
	static void sitAt(Object[] game, int room, int table) throws Exception {
		toGame((String) game[0], (String) game[1]);
		for (int i = 1; i < room; i++) press(DOWN);
		press(FIRE);
		waitScreen(TableListScreen.class);
		for (int i = 1; i < table; i++) press(RIGHT);
		press(FIRE);
		waitScreen((Class) game[3]);
		Thread.sleep(200);
	}

	/** "Menu" > "Rời bàn" at the table, then "Đóng" twice back to the main menu. */
	static void leave(Object[] game) throws Exception {
		Thread.sleep(200);
		press((Integer) game[4]);
		choose("Rời bàn");
		waitScreen(TableListScreen.class);
		press(RIGHT_SOFT);
		press(RIGHT_SOFT);
		waitScreen(MainMenuScreen.class);
	}

	/** The main menu's token once the carousel is at rest. */
	static String token() throws Exception {
		waitFor("carousel at rest", () -> !(Boolean) get(Display.mainMenu, "hasPendingAction"));
		return (String) get(((Object[]) get(Display.mainMenu, "items"))[(Integer) get(Display.mainMenu, "selectedIndex")], "name");
	}

	/** On the main menu: turns the carousel to the token (right for BINH, else left) and chooses it. */
	static void pickToken(String token) throws Exception {
		waitScreen(MainMenuScreen.class);
		for (int n = 0; n < 40 && !token.equals(token()); n++) press(token.equals("BINH") ? RIGHT : LEFT);
		press(LEFT_SOFT);
	}

	static byte[] values(java.util.Vector cards) {
		byte[] v = new byte[cards.size()];
		for (int i = 0; i < v.length; i++) v[i] = ((Card) cards.elementAt(i)).value;
		return v;
	}

	/** Waits for a chat bubble with this text. */
	static void bubble(final String text) throws Exception {
		waitFor("bubble " + text, () -> {
			for (Object b : Display.bubbles.toArray()) if (text.equals(get(b, "text"))) return true;
			return false; });
	}

	/** Waits for the message box to show a text that starts with start. */
	static void waitBox(final String start) throws Exception {
		waitFor("box " + start, () -> boxText() != null && String.join(" ", Display.messageBox.lines).startsWith(start));
	}
}
