import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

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

	interface Check {
		boolean ok() throws Exception;
	}

	/** Starts the stand-in and the MIDlet (pointed at gamePort, or at the stand-in when 0) and waits for the login screen. */
	static void startClient(int gamePort) throws Exception {
		server = StandInServer.start(0, 0, "stubs/accounts.txt", "1.7.7");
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
}
