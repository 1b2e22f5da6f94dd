// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server on 127.0.0.1: the game port speaks protocol.md, the second port serves
 * the address list (/srvip/mini.txt). Everything is kept in memory; one lock (this object)
 * guards all accounts, sessions and tables.
 * Usage: java standin.StandInServer [gamePort 19123] [httpPort 19124] [accounts stubs/accounts.txt] [version 1.7.7]
 */
public final class StandInServer {
	static final int ROOMS = 6, TABLES = 9, NEW_ACCOUNT_COINS = 10000;
	static final int[] STAKES = {100, 1000, 10000};
	static final String SMS_NUMBER = "8577", REGISTER_PREFIX = "TL DK ", TOPUP_CODE = "TL NAP ";
	static final String[][] TOPUP = {
		{"Nạp 5.000 xu (tin 5.000đ)", TOPUP_CODE, "8577"},
		{"Nạp 15.000 xu (tin 15.000đ)", TOPUP_CODE, "8677"},
		{"Nạp 30.000 xu (tin 30.000đ)", TOPUP_CODE, "8777"}};

	final String version;
	private final ServerSocket gameSocket, httpSocket;
	private final Thread gameThread;
	final List<Session> sessions = new ArrayList<Session>();
	final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, GameTable> tables = new HashMap<String, GameTable>();
	private int nextId = 1;
	private volatile boolean stopped;

	private StandInServer(int gamePort, int httpPort, String accountsFile, String version) throws IOException {
		this.version = version;
		loadAccounts(accountsFile);
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		gameSocket = new ServerSocket(gamePort, 50, lo);
		try {
			httpSocket = new ServerSocket(httpPort, 50, lo);
		} catch (IOException e) {
			gameSocket.close();
			throw e;
		}
		gameThread = daemon(new Runnable() { public void run() { acceptGame(); } }, "standin-game");
		daemon(new Runnable() { public void run() { acceptHttp(); } }, "standin-http");
	}

	public static StandInServer start(int gamePort, int httpPort, String accountsFile, String version) {
		try {
			return new StandInServer(gamePort, httpPort, accountsFile, version);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The game port actually bound (useful when started on port 0). */
	public int gamePort() { return gameSocket.getLocalPort(); }

	/** The address-list port actually bound. */
	public int httpPort() { return httpSocket.getLocalPort(); }

	/** Closes both listening sockets and every client connection. */
	public void stop() {
		stopped = true;
		try { gameSocket.close(); } catch (IOException e) { }
		try { httpSocket.close(); } catch (IOException e) { }
		List<Session> all;
		synchronized (this) { all = new ArrayList<Session>(sessions); }
		for (Session s : all) s.close();
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer srv = start(args.length > 0 ? Integer.parseInt(args[0]) : 19123,
				args.length > 1 ? Integer.parseInt(args[1]) : 19124,
				args.length > 2 ? args[2] : "stubs/accounts.txt",
				args.length > 3 ? args[3] : "1.7.7");
		System.out.println("Stand-in game server on 127.0.0.1:" + srv.gamePort() + ", address list on 127.0.0.1:"
				+ srv.httpPort() + ", version " + srv.version + ", " + srv.accounts.size() + " accounts");
		srv.gameThread.join();
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Lines "gameId password coins avatar exp"; blank lines and # comments are skipped. */
	private void loadAccounts(String file) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f.length < 2 || f[0].startsWith("#")) continue;
				addAccount(f[0], f[1], f.length > 2 ? Integer.parseInt(f[2]) : NEW_ACCOUNT_COINS,
						(short) (f.length > 3 ? Integer.parseInt(f[3]) : 0), f.length > 4 ? Integer.parseInt(f[4]) : 0);
			}
		} finally {
			r.close();
		}
	}

	Account addAccount(String name, String password, int coins, short avatar, int exp) {
		Account a = new Account(nextId++, name.toLowerCase(), password, coins, avatar, exp);
		accounts.add(a);
		return a;
	}

	Account byName(String name) {
		for (Account a : accounts) if (a.name.equalsIgnoreCase(name.trim())) return a;
		return null;
	}

	Account byId(int id) {
		for (Account a : accounts) if (a.id == id) return a;
		return null;
	}

	/** Logged-in sessions of account id (a player may be connected twice). */
	List<Session> online(int id) {
		List<Session> l = new ArrayList<Session>();
		for (Session s : sessions) if (s.account != null && s.account.id == id) l.add(s);
		return l;
	}

	static int level(int room) { return (room - 1) / 2; }

	/** Table `no` (1..9) of room 1..6 of game 2, 3 or 7, made on first use; null if there is none. */
	GameTable table(int game, int room, int no) {
		if (game != 2 && game != 3 && game != 7 || room < 1 || room > ROOMS || no < 1 || no > TABLES) return null;
		String key = game + "/" + room + "/" + no;
		GameTable t = tables.get(key);
		if (t == null) tables.put(key, t = new GameTable(this, game, room, no, STAKES[level(room)]));
		return t;
	}

	private void acceptGame() {
		while (!stopped) {
			try {
				Socket c = gameSocket.accept();
				c.setTcpNoDelay(true);
				Session s = new Session(this, c);
				synchronized (this) { sessions.add(s); }
				if (stopped) s.close();
				daemon(s, "standin-client");
			} catch (IOException e) {
				if (gameSocket.isClosed()) return;
			}
		}
	}

	/** Drops a closed connection: the player leaves its table as with 14. */
	synchronized void gone(Session s) {
		if (s.table != null) s.table.leave(s, true);
		sessions.remove(s);
	}

	private void acceptHttp() {
		while (!stopped) {
			try {
				final Socket c = httpSocket.accept();
				daemon(new Runnable() { public void run() { serveHttp(c); } }, "standin-http-client");
			} catch (IOException e) {
				if (httpSocket.isClosed()) return;
			}
		}
	}

	/** Answers the address list for any request line whose path ends with /srvip/mini.txt. */
	private void serveHttp(Socket c) {
		try {
			c.setSoTimeout(5000);
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int ch; (ch = in.read()) != -1;) {
				head.append((char) ch);
				int n = head.length();
				if (head.charAt(n - 1) == '\n' && (head.toString().endsWith("\r\n\r\n") || head.toString().endsWith("\n\n"))) break;
			}
			String[] line = head.toString().split("\r?\n", 2)[0].split(" ");
			String path = line.length > 1 ? line[1] : "";
			int q = path.indexOf('?');
			if (q >= 0) path = path.substring(0, q);
			boolean ok = path.endsWith("/srvip/mini.txt");
			byte[] body = (ok ? "127.0.0.1:" + gamePort() : "Not found").getBytes(StandardCharsets.UTF_8);
			OutputStream out = c.getOutputStream();
			out.write(((ok ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Type: text/plain\r\nContent-Length: "
					+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();
		} catch (IOException e) {
			// the client went away; nothing to do
		} finally {
			try { c.close(); } catch (IOException e) { }
		}
	}

	/** True if client version a is older than b (dotted numbers). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int p = k < x.length ? num(x[k]) : 0, q = k < y.length ? num(y[k]) : 0;
			if (p != q) return p < q;
		}
		return false;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
	}
}
