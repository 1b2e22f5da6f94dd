// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.imageio.ImageIO;

/** One client connection: reads frames on its own thread and answers the lobby and table packets. */
final class Session implements Runnable {
	/** Avatar shop: id, name, price. */
	static final Object[][] SHOP = {{1, "Chàng trai", 0}, {2, "Cô gái", 500}, {3, "Ông chủ", 2000}, {4, "Đại gia", 5000}};
	static final Color[] SHOP_COLOURS = {new Color(0x3060c0), new Color(0xd04080), new Color(0x40a040), new Color(0xd0a020)};
	private static byte[][] shopImages;

	final StandInServer srv;
	private final Socket socket;
	private final DataOutputStream out;
	Account account;
	GameTable table;
	int seat;
	boolean ready;
	int game;

	Session(StandInServer srv, Socket socket) throws IOException {
		this.srv = srv;
		this.socket = socket;
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	/** Sends one frame; IO errors are ignored (the reader notices a dead connection). */
	synchronized void send(int type, byte[] body) {
		try {
			out.writeByte(type);
			out.writeShort(body.length);
			out.write(body);
			out.flush();
		} catch (IOException e) {
			// connection gone
		}
	}

	void send(int type, Out body) { send(type, body.toBytes()); }

	void say(String text) { send(4, new Out().utf(text)); }

	void close() {
		try { socket.close(); } catch (IOException e) { }
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				int type = in.readUnsignedByte();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				synchronized (srv) {
					try {
						handle(type, new DataInputStream(new ByteArrayInputStream(body)));
					} catch (EOFException e) {
						// cut-off body: the packet is dropped
					} catch (Exception e) {
						System.err.println("stand-in: packet " + type + " failed: " + e);
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			srv.gone(this);
			close();
		}
	}

	private void handle(int type, DataInputStream in) throws IOException {
		switch (type) {
			case 3: login(in.readUTF(), in.readUTF(), in.readUTF()); return;
			case 35: {
				String id = in.readUTF().trim();
				boolean free = id.length() > 0 && id.length() <= 20 && id.indexOf(' ') < 0 && srv.byName(id) == null;
				send(35, new Out().utf(id).bool(free).utf(StandInServer.REGISTER_PREFIX).utf(StandInServer.SMS_NUMBER));
				return;
			}
			case 42: smsReport(in.readUTF(), in.readUTF()); return;
			case 44: {
				Out o = new Out();
				for (String[] t : StandInServer.TOPUP) o.utf(t[0]).utf(t[1]).utf(t[2]);
				send(44, o);
				return;
			}
		}
		if (account == null) return;
		GameTable t;
		switch (type) {
			case 61: {
				byte g = in.readByte();
				if (g == 2 || g == 3 || g == 7) {
					game = g;
					send(61, new Out().b(g));
				}
				return;
			}
			case 6: {
				Out o = new Out();
				for (int r = 1; r <= StandInServer.ROOMS && srv.table(game, r, 1) != null; r++) {
					int n = 0;
					for (int k = 1; k <= StandInServer.TABLES; k++) n += srv.table(game, r, k).playerCount();
					o.b(r).b(StandInServer.level(r)).b(0).b(n == 0 ? 0 : n < 9 ? 1 : 2);
				}
				send(6, o);
				return;
			}
			case 71: {
				byte r = in.readByte();
				Out o = new Out().b(r);
				for (int k = 1; srv.table(game, r, k) != null; k++) srv.table(game, r, k).listing(o);
				send(71, o);
				return;
			}
			case 8: join(srv.table(game, in.readByte(), in.readByte()), in.readUTF()); return;
			case 7: {
				GameTable best = null;
				for (int r = 1; r <= StandInServer.ROOMS; r++)
					for (int k = 1; k <= StandInServer.TABLES; k++) {
						GameTable c = srv.table(game, r, k);
						if (c == null || c == table || c.playing || c.password.length() > 0 || c.stake > account.coins
								|| c.playerCount() >= c.maxPlayers) continue;
						if (best == null || c.playerCount() > best.playerCount()) best = c;
					}
				if (best == null) say("Không tìm thấy bàn phù hợp.");
				else join(best, "");
				return;
			}
			case 5: {
				Account to = srv.byId(in.readInt());
				String text = in.readUTF();
				List<Session> l = to == null ? new ArrayList<Session>() : srv.online(to.id);
				if (l.isEmpty()) say("Người chơi này không trực tuyến.");
				for (Session s : l) s.send(5, new Out().i(account.id).utf(account.name).utf(text));
				return;
			}
			case 29: {
				Out o = new Out();
				for (int id : account.friends) {
					Account a = srv.byId(id);
					if (a != null) o.i(a.id).utf(a.name).i(a.coins).s(a.avatar).b(srv.online(a.id).isEmpty() ? 0 : 1);
				}
				send(29, o);
				return;
			}
			case 36: {
				String nick = in.readUTF().trim().toLowerCase();
				Out o = new Out();
				int n = 0;
				for (Account a : srv.accounts)
					if (n < 20 && nick.length() > 0 && a.name.contains(nick)) { o.i(a.id).utf(a.name); n++; }
				send(36, o);
				return;
			}
			case 32: {
				Account a = srv.byId(in.readInt());
				int r = a == null || a == account || account.friends.contains(a.id) ? 1 : account.friends.size() >= 20 ? 2 : 0;
				if (r == 0) account.friends.add(a.id);
				send(32, new Out().b(r));
				return;
			}
			case 33: send(33, new Out().b(account.friends.remove(Integer.valueOf(in.readInt())) ? 0 : 1)); return;
			case 30:
			case 31: {
				byte page = in.readByte();
				List<Account> l = new ArrayList<Account>(srv.accounts);
				final boolean byExp = type == 30;
				Collections.sort(l, new Comparator<Account>() {
					public int compare(Account a, Account b) {
						return byExp ? Integer.compare(b.exp, a.exp) : Integer.compare(b.coins, a.coins);
					}
				});
				Out o = new Out().b(page);
				for (int k = page * 10; k >= 0 && k < l.size() && k < page * 10 + 10; k++) l.get(k).record(o);
				send(type, o);
				return;
			}
			case 34: {
				Account a = srv.byId(in.readInt());
				send(34, a == null ? new Out().i(-1) : new Out().i(a.id).utf(a.name).i(a.coins).s(a.avatar).i(a.exp)
						.i(a.wins).i(a.losses).i(a.draws).i(a.quits));
				return;
			}
			case 40:
				send(40, new Out().utf(account.fullName).b(account.gender).s(account.birthYear).utf(account.address).utf(account.idNumber));
				return;
			case 41:
				account.fullName = in.readUTF();
				account.gender = in.readByte();
				account.birthYear = in.readShort();
				account.address = in.readUTF();
				account.idNumber = in.readUTF();
				return;
			case 39: {
				Out o = new Out();
				for (int k = 0; k < SHOP.length; k++) {
					byte[] png = shopImage(k);
					if (png != null) send(38, new Out().s((Integer) SHOP[k][0]).s(png.length).bytes(png));
					o.s((Integer) SHOP[k][0]).utf((String) SHOP[k][1]).i((Integer) SHOP[k][2]);
				}
				send(39, o);
				return;
			}
			case 43: {
				short id = in.readShort();
				for (Object[] item : SHOP) {
					if ((Integer) item[0] != id) continue;
					int price = (Integer) item[2];
					if (account.coins < price) { say("Bạn không đủ tiền mua Avatar này."); return; }
					account.coins -= price;
					account.avatar = id;
					send(43, new Out().s(id));
					return;
				}
				say("Không có Avatar này.");
				return;
			}
			case 17: transfer(in.readUTF(), in.readInt()); return;
		}
		// table packets: byte room, byte table first
		byte room = in.readByte(), no = in.readByte();
		t = table != null && table.room == room && table.id == no ? table : null;
		if (t == null) return;
		boolean owner = account.id == t.ownerId;
		switch (type) {
			case 14: t.leave(this, true); return;
			case 16: {
				boolean r = in.readBoolean();
				if (t.playing) { say("Ván còn đang chơi."); return; }
				if (r && account.coins < t.stake) { say("Bạn không đủ tiền để sẵn sàng."); return; }
				ready = r || owner;
				t.broadcast(16, new Out().i(account.id).bool(ready).toBytes(), null);
				return;
			}
			case 20: {
				if (!owner || t.playing) return;
				int others = 0;
				for (Session s : t.seats) {
					if (s == null || s == this) continue;
					if (!s.ready) { say("Đối thủ chưa sẵn sàng"); return; }
					others++;
				}
				if (others == 0) { say("Cần ít nhất hai người để bắt đầu."); return; }
				t.playing = true;
				t.round = Round.create(t);
				t.round.start();
				return;
			}
			case 19: {
				int bet = in.readInt();
				if (!owner || t.playing) return;
				if (bet < 0 || bet > account.coins) { say("Tiền cược không hợp lệ."); return; }
				// each seated player must cover it as that game's client requires (Phỏm and Binh: 5 times)
				for (Session s : t.seats)
					if (s != null && s.account.coins < bet * (t.game == 3 ? 1 : 5)) { say(s.account.name + " không đủ tiền cho mức cược này."); return; }
				t.stake = bet;
				for (Session s : t.seats) if (s != null) s.ready = s == this;
				t.broadcast(19, new Out().b(room).b(no).i(bet).toBytes(), null);
				return;
			}
			case 15: {
				String pass = in.readUTF();
				if (owner) t.password = pass;
				return;
			}
			case 56: {
				byte n = in.readByte();
				if (owner && n >= 2 && n <= 4) t.maxPlayers = n;
				return;
			}
			case 11: {
				int id = in.readInt();
				if (!owner || id == account.id) return;
				if (t.playing) { say("Không thể kick khi đang chơi."); return; }
				for (Session s : t.seats) {
					if (s == null || s.account.id != id) continue;
					t.broadcast(11, new Out().b(room).b(no).i(id).toBytes(), null);
					t.leave(s, false);
					return;
				}
				return;
			}
			case 9: t.broadcast(9, new Out().b(room).b(no).i(account.id).utf(in.readUTF()).toBytes(), this); return;
			case 21: case 49: case 50: case 51: case 52: case 53: case 54: case 63: case 64: case 65: case 67: case 68:
				if (t.playing && t.round != null) {
					// the round reads the whole body itself, room and table included
					in.reset();
					t.round.onPacket(this, type, in);
				}
				return;
		}
	}

	private void login(String user, String pass, String version) {
		Account a = srv.byName(user);
		if (a == null || !a.password.equals(pass)) { say("Sai Game ID hoặc mật khẩu."); return; }
		if (table != null) table.leave(this, true);
		account = a;
		send(3, new Out().i(a.id).i(a.coins).s(a.avatar).i(a.exp));
		send(46, new Out().utf("Chào mừng " + a.name + " đến với sòng bài! Chúc bạn chơi vui vẻ."));
		if (StandInServer.older(version, srv.version))
			send(48, new Out().utf("Đã có phiên bản mới " + srv.version + " (bạn đang dùng " + version + "). Bạn có muốn tải về?")
					.utf("http://127.0.0.1:" + srv.httpPort() + "/download/game-" + srv.version + ".jad"));
	}

	private void smsReport(String text, String number) {
		if (text.startsWith(StandInServer.REGISTER_PREFIX)) {
			String rest = text.substring(StandInServer.REGISTER_PREFIX.length()).trim();
			int sp = rest.indexOf(' ');
			String id = sp < 0 ? rest : rest.substring(0, sp), pass = sp < 0 ? "" : rest.substring(sp + 1).trim();
			if (id.length() == 0 || id.length() > 20 || pass.length() == 0) say("Tin nhắn đăng ký không đúng cú pháp.");
			else if (srv.byName(id) != null) say("Game ID này đã bị người khác sử dụng.");
			else srv.addAccount(id, pass, StandInServer.NEW_ACCOUNT_COINS, (short) 0, 0);
		} else {
			// top-up is billing: never credited here
			send(45, new Out().utf("Chưa xác nhận được thanh toán cho tin nhắn \"" + text + "\" gửi " + number
					+ ". Tài khoản chưa được cộng xu."));
		}
	}

	private void join(GameTable t, String pass) {
		if (t == null) { say("Bàn không tồn tại."); return; }
		if (t == table) return;
		if (t.playerCount() >= t.maxPlayers) { say("Bàn đã đủ người."); return; }
		if (t.password.length() > 0 && !t.password.equals(pass)) { say("Sai mật khẩu bàn."); return; }
		if (account.coins < t.stake) { say("Bạn không đủ tiền vào bàn này."); return; }
		if (table != null) table.leave(this, true);
		t.join(this);
	}

	private void transfer(String nick, int amount) {
		Account to = srv.byName(nick);
		if (to == null || to == account) { say("Không tìm thấy nick " + nick + "."); return; }
		if (amount <= 0) { say("Số tiền không hợp lệ."); return; }
		if (amount > account.coins) { say("Bạn không đủ tiền để chuyển."); return; }
		account.coins -= amount;
		to.coins += amount;
		for (Session s : srv.online(account.id))
			s.send(17, new Out().i(account.coins).utf("Bạn đã chuyển " + amount + " xu cho " + to.name + "."));
		for (Session s : srv.online(to.id))
			s.send(17, new Out().i(to.coins).utf(account.name + " đã chuyển cho bạn " + amount + " xu."));
	}

	/** A small flat-colour PNG for shop avatar k, made once; null if images can't be made here. */
	private static synchronized byte[] shopImage(int k) {
		if (shopImages == null) {
			shopImages = new byte[SHOP.length][];
			try {
				for (int j = 0; j < SHOP.length; j++) {
					BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
					java.awt.Graphics2D g = img.createGraphics();
					g.setColor(SHOP_COLOURS[j]);
					g.fillRect(0, 0, 32, 32);
					g.dispose();
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					ImageIO.write(img, "png", b);
					shopImages[j] = b.toByteArray();
				}
			} catch (Throwable e) {
				// no imaging here: the shop goes without pictures
			}
		}
		return shopImages[k];
	}
}
