// Part of the stand-in for the game server that cannot be had: one round of Mậu Binh (game 2).
// It trusts the client's own rule checks; the result is a chi-by-chi comparison of the submitted hands,
// or the whole-hand wins they hold.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wire card byte v: rank v/4 (0 = 2, 1 = 3 … 11 = K, 12 = A), suit v%4. A hand is 13 bytes: 0–2 front
 * (chi 0), 3–7 middle (chi 1), 8–12 back (chi 2).
 * Whole-hand wins (special): each holder takes 6× the stake from each player without one, chis uncompared.
 */
final class MauBinhRound extends Round {
	static final int TIME_LIMIT = 60, WHOLE_HAND = 6;
	private static final Timer TIMER = new Timer("standin-maubinh", true);
	private final byte[][] hand = new byte[4][];
	private final boolean[] done = new boolean[4], lung = new boolean[4], quit = new boolean[4];
	private final long started = System.currentTimeMillis();
	private TimerTask timeout;
	private boolean over;

	MauBinhRound(GameTable t) { super(t); }

	void start() {
		List<Integer> deck = deck();
		int k = 0;
		for (int i = 0; i < 4; i++) {
			if ((pl[i] = table.seats[i]) == null) continue;
			hand[i] = new byte[13];
			for (int j = 0; j < 13; j++) hand[i][j] = (byte) (int) deck.get(k++);
			pl[i].send(20, new Out().b(table.room).b(table.id).b(TIME_LIMIT).bytes(hand[i]).i(0).toBytes());
		}
		// players who have not submitted by then keep their dealt order (the client submits on its own timeout)
		TIMER.schedule(timeout = new TimerTask() {
			public void run() {
				synchronized (table.srv) { if (table.round == MauBinhRound.this) result(); }
			}
		}, (TIME_LIMIT + 10) * 1000L);
	}

	void onPacket(Session from, int type, DataInputStream in) throws IOException {
		int s = seatOf(from);
		if (type != 21 || over || s < 0 || done[s]) return;
		in.readByte();  // room
		in.readByte();  // table
		byte[] c = new byte[13];
		in.readFully(c);
		byte[] a = c.clone(), b = hand[s].clone();
		Arrays.sort(a);
		Arrays.sort(b);
		if (Arrays.equals(a, b)) hand[s] = c;  // else keep the dealt order
		done[s] = true;
		table.broadcast(21, new Out().b(table.room).b(table.id).i(from.account.id).toBytes(), null);
		if (allDone()) result();
	}

	/** A leaver mid-round keeps its hand as it stands and counts as lủng. */
	void onLeave(Session x) {
		int s = seatOf(x);
		if (over || s < 0) return;
		done[s] = lung[s] = quit[s] = true;
		if (allDone()) result();
	}

	void sendRejoin(Session s) {
		int left = TIME_LIMIT - (int) ((System.currentTimeMillis() - started) / 1000);
		s.send(62, new Out().b(table.room).b(table.id).b(Math.max(0, left)).toBytes());
	}

	private boolean allDone() {
		for (int i = 0; i < 4; i++) if (pl[i] != null && !done[i]) return false;
		return true;
	}

	/** Every pair of players, chi by chi: the winner gets the stake from the loser; 51 to all, then the round ends. */
	private void result() {
		over = true;
		timeout.cancel();
		int[][] score = new int[4][3], pay = new int[4][3];
		int[] special = new int[4];
		boolean any = false;
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null) continue;
			for (int c = 0; c < 3; c++) score[i][c] = eval(hand[i], c);
			lung[i] |= score[i][2] < score[i][1] || score[i][1] < score[i][0];
			any |= (special[i] = quit[i] ? 0 : special(hand[i])) > 0;
		}
		for (int i = 0; i < 4; i++)
			for (int j = i + 1; j < 4; j++) {
				if (pl[i] == null || pl[j] == null) continue;
				if (any) {
					int d = Integer.signum(special[i]) - Integer.signum(special[j]);
					pay[i][0] += d * WHOLE_HAND * table.stake;
					pay[j][0] -= d * WHOLE_HAND * table.stake;
					continue;
				}
				if (lung[i] && lung[j]) continue;
				for (int c = 0; c < 3; c++) {
					int d = lung[i] ? -1 : lung[j] ? 1 : Integer.signum(score[i][c] - score[j][c]);
					pay[i][c] += d * table.stake;
					pay[j][c] -= d * table.stake;
				}
			}
		Out o = new Out().b(table.room).b(table.id).bool(any);
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null) continue;
			int sum = pay[i][0] + pay[i][1] + pay[i][2];
			Account a = pl[i].account;
			if (quit[i]) a.quits++; else if (sum > 0) a.wins++; else if (sum < 0) a.losses++; else a.draws++;
			table.settle(pl[i], sum);
		}
		int[][] shown = new int[4][];
		for (int i = 0; i < 4; i++) {
			// a leaver's seat is empty on the clients by now: nothing shown there, but its account has paid
			boolean seated = pl[i] != null && table.seats[i] == pl[i];
			shown[i] = seated ? pay[i] : new int[3];
			if (any) {
				// compact: a mark byte (-1: nothing more), the whole-hand name id, its 13 cards if any
				o.b(seated ? Integer.signum(special[i]) : -1);
				if (seated) o.b(special[i]);
				if (seated && special[i] > 0) o.bytes(hand[i]);
				continue;
			}
			o.bool(seated && lung[i]);
			if (!seated) { o.b(-1); continue; }
			o.bytes(hand[i]);
			for (int c = 0; c < 3; c++) o.b(Integer.signum(pay[i][c]));
			for (int c = 0; c < 3; c++) o.b(type(score[i][c]));
		}
		for (int[] p : shown) for (int v : p) o.i(v);
		table.broadcast(51, o.toBytes(), null);
		table.endRound();
	}

	/** Client label id (1-based into {rác, Dzách, Thú chi, Xám chi, Sảnh, Thùng, Cù lủ}). Four of a kind and
	 *  a straight flush are whole-hand wins, never shown by chi. */
	static int type(int score) { return Math.min(7, (score >> 20) + 1); }

	/** Whole-hand win id, 1-based into the client's {5 đôi thông, 3 thùng cùng chất, 3 sảnh, 13 đen, đỏ, tứ quý,
	 *  thùng phá sảnh, 6 đôi}, the first that the 13 cards hold; 0 for none. 3 thùng and 3 sảnh: each chi as
	 *  submitted is one suit / consecutive ranks (A may start A-2-3); the others wherever the cards lie. */
	static int special(byte[] h) {
		int[] count = new int[13];
		boolean[][] has = new boolean[4][13];
		int black = 0, pairs = 0, run = 0, longest = 0;
		for (byte v : h) {
			count[v / 4]++;
			has[v % 4][v / 4] = true;
			if (v % 4 < 2) black++;  // Card: suits 0, 1 one colour, 2, 3 the other
		}
		boolean four = false, straightFlush = false, flushes = true, straights = true;
		for (int r = 0; r < 13; r++) {
			pairs += count[r] / 2;
			four |= count[r] == 4;
			longest = Math.max(longest, run = count[r] >= 2 ? run + 1 : 0);
		}
		for (int s = 0; s < 4; s++)
			for (int r = -1; r + 4 < 13; r++) {  // from r = -1: A-2-3-4-5
				boolean all = true;
				for (int k = 0; k < 5; k++) all &= has[s][(r + k + 13) % 13];
				straightFlush |= all;
			}
		for (int c = 0; c < 3; c++) {
			int from = c == 0 ? 0 : c == 1 ? 3 : 8, n = c == 0 ? 3 : 5;
			int[] r = new int[n];
			for (int k = 0; k < n; k++) {
				r[k] = h[from + k] / 4;
				flushes &= h[from + k] % 4 == h[from] % 4;
			}
			Arrays.sort(r);
			boolean wheel = r[n - 1] == 12 && r[n - 2] == n - 2;
			for (int k = 1; k < n; k++) straights &= r[k] == r[k - 1] + 1 || k == n - 1 && wheel;
		}
		boolean[] holds = {longest >= 5, flushes, straights, black == 13 || black == 0, four, straightFlush, pairs >= 6};
		for (int id = 1; id <= holds.length; id++) if (holds[id - 1]) return id;
		return 0;
	}

	/** Poker value of chi c: category << 20 (0 high card, 1 pair, 2 two pair, 3 trips, 4 straight, 5 flush,
	 *  6 full house, 7 four of a kind, 8 straight flush), then up to five ranks, most frequent and highest first,
	 *  4 bits each. The 3-card front uses the same scale (high card, pair, trips only), so chis compare directly. */
	static int eval(byte[] h, int chi) {
		int from = chi == 0 ? 0 : chi == 1 ? 3 : 8, n = chi == 0 ? 3 : 5;
		int[] count = new int[13];
		boolean flush = n == 5;
		for (int k = from; k < from + n; k++) {
			count[h[k] / 4]++;
			if (h[k] % 4 != h[from] % 4) flush = false;
		}
		int v = 0, most = 0, pairs = 0, distinct = 0, hi = -1, lo = 13;
		for (int c = 4; c >= 1; c--)
			for (int r = 12; r >= 0; r--)
				if (count[r] == c) { v = v << 4 | r; distinct++; hi = Math.max(hi, r); lo = Math.min(lo, r); most = Math.max(most, c); if (c == 2) pairs++; }
		v <<= 4 * (5 - distinct);
		boolean wheel = distinct == 5 && count[12] == 1 && count[0] + count[1] + count[2] + count[3] == 4;  // A-2-3-4-5
		boolean straight = distinct == 5 && (hi - lo == 4 || wheel);
		if (wheel) v = 3 << 16;
		int cat = straight && flush ? 8 : most == 4 ? 7 : most == 3 && pairs == 1 ? 6 : flush ? 5 : straight ? 4
				: most == 3 ? 3 : pairs == 2 ? 2 : pairs == 1 ? 1 : 0;
		return cat << 20 | v;
	}
}
