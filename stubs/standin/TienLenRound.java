// Part of the stand-in for the game server that cannot be had: one round of Tiến Lên (game 3).
// It trusts the client's own rule checks; turns, finishing order and money come from the cards played.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Card byte v: rank v/4 (0 = 3 … 11 = A, 12 = 2), suit v%4; 3♠ = 0. Money: each loser pays the stake
 * (at most what they had at the deal), the winner (place 0) gets all of it; exp +10 winner, +1 others.
 */
final class TienLenRound extends Round {
	/** Per table, once a round has ended: seat ids 0..3 then the winner's id. Other players → 3♠ rule again. */
	private static final Map<GameTable, int[]> LAST = new WeakHashMap<GameTable, int[]>();
	private final byte[][] dealt = new byte[4][];
	private final boolean[][] has = new boolean[4][52];
	private final int[] left = new int[4], loss = new int[4];
	private final boolean[] passed = new boolean[4], placed = new boolean[4];
	private int turn, last, lastPasser = -1, top, bottom, winner = -1;
	private boolean over;

	TienLenRound(GameTable t) { super(t); }

	void start() {
		List<Integer> deck = deck();
		int k = 0, low = 52, first = 0, n = 0;
		for (int i = 0; i < 4; i++) {
			Session s = table.seats[i];
			if (s == null) continue;
			pl[i] = s;
			n++;
			dealt[i] = new byte[13];
			for (int j = 0; j < 13; j++) {
				int v = deck.get(k++);
				dealt[i][j] = (byte) v;
				has[i][v] = true;
				if (v < low) { low = v; first = i; }  // the holder of 3♠, or of the lowest card dealt
			}
			Arrays.sort(dealt[i]);
			left[i] = 13;
			loss[i] = Math.min(table.stake, Math.max(0, s.account.coins));
		}
		int[] prev = LAST.get(table);
		if (prev != null && Arrays.equals(Arrays.copyOf(prev, 4), ids()))
			for (int i = 0; i < 4; i++) if (pl[i] != null && pl[i].account.id == prev[4]) first = i;
		bottom = n - 1;
		turn = last = first;
		for (int i = 0; i < 4; i++)
			if (pl[i] != null) pl[i].send(20, new Out().b(table.room).b(table.id).b(30).bytes(dealt[i]).i(id(first)).toBytes());
	}

	void onPacket(Session from, int type, DataInputStream in) throws IOException {
		int s = seatOf(from);
		if (over || s < 0 || placed[s]) return;
		in.readByte();  // room
		in.readByte();  // table
		if (type == 53) { whiteWin(s); return; }
		if (s != turn) return;
		if (type == 21) {
			byte[] c = new byte[in.available()];
			in.readFully(c);
			boolean[] h = has[s].clone();
			for (byte v : c) { if (v < 0 || v > 51 || !h[v]) return; h[v] = false; }
			if (c.length == 0) return;
			has[s] = h;
			left[s] -= c.length;
			last = s;
			boolean more = stillIn() >= 2, newTrick = more && advance(s);
			table.broadcast(21, new Out().b(table.room).b(table.id).i(id(s)).b(c.length).bytes(c).i(more ? id(turn) : -1).toBytes(), null);
			if (left[s] == 0) place(s, top++, false);
			if (stillIn() < 2) end();
			else if (newTrick) pass49(lastPasser < 0 ? s : lastPasser, true, null);  // everyone else had passed already
		} else if (type == 49) {
			passed[s] = true;
			lastPasser = s;
			pass49(s, advance(s), null);
		}
	}

	/** A leaver is placed last of those left, pays the stake, and passes if it was on turn. */
	void onLeave(Session x) {
		int s = seatOf(x);
		if (over || s < 0 || placed[s]) return;
		Arrays.fill(has[s], false);
		left[s] = 0;
		place(s, bottom--, true);
		if (stillIn() < 2) end();
		else if (turn == s) pass49(s, advance(s), x);
	}

	private void pass49(int passer, boolean newTrick, Session except) {
		table.broadcast(49, new Out().b(table.room).b(table.id).i(id(passer)).i(id(turn)).bool(newTrick).toBytes(), except);
	}

	/** Turn to the next seat after `from` still in the trick; when only the last player to play is left
	 *  (or nobody), a new trick starts, led by that player or, if they have finished, the next one after them. */
	private boolean advance(int from) {
		for (int k = 1; k <= 4; k++) {
			int i = (from + k) % 4;
			if (left[i] > 0 && !passed[i]) {
				if (i == last) break;
				turn = i;
				return false;
			}
		}
		Arrays.fill(passed, false);
		for (int k = 0; k < 4; k++) if (left[(last + k) % 4] > 0) { turn = (last + k) % 4; break; }
		return true;
	}

	/** 51 for one finisher: coins and exp go to the account. */
	private void place(int s, int p, boolean quit) {
		Account a = pl[s].account;
		int coins = -loss[s], exp = quit ? 0 : 1;
		if (p == 0) {
			coins = 0;
			for (int i = 0; i < 4; i++) if (i != s) coins += loss[i];
			exp = 10;
			a.wins++;
			winner = s;
		} else if (quit) a.quits++;
		else a.losses++;
		placed[s] = true;
		table.settle(pl[s], coins);
		a.exp += exp;
		table.broadcast(51, new Out().b(table.room).b(table.id).i(a.id).b(p).i(coins).i(exp).toBytes(), quit ? pl[s] : null);
	}

	/** The one player left with cards comes last; 50 shows their cards; everyone must ready again. */
	private void end() {
		over = true;
		Out o = new Out().b(table.room).b(table.id);
		for (int i = 0; i < 4; i++) {
			if (left[i] == 0) continue;
			place(i, top++, false);
			o.i(id(i)).b(left[i]);
			for (int v = 0; v < 52; v++) if (has[i][v]) o.b(v);
		}
		table.broadcast(50, o.toBytes(), null);
		finish();
	}

	/** "Tới trắng": trusted; 53 to all with the winner's cards, money by 52, then 50 so the
	 *  client drops its first-round 3♠ rule and allows ready again. */
	private void whiteWin(int s) {
		over = true;
		winner = s;
		table.broadcast(53, new Out().b(table.room).b(table.id).i(id(s)).bytes(dealt[s]).toBytes(), null);
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null || placed[i]) continue;  // a leaver has paid already
			int coins = -loss[i];
			if (i == s) { coins = 0; for (int j = 0; j < 4; j++) if (j != s) coins += loss[j]; }
			Account a = pl[i].account;
			if (i == s) a.wins++; else a.losses++;
			a.exp += i == s ? 10 : 1;
			table.settle(pl[i], coins);
			if (coins != 0)
				table.broadcast(52, new Out().b(table.room).b(table.id).i(a.id).i(coins).utf(i == s ? "Tới trắng" : "Thua trắng").toBytes(), null);
		}
		table.broadcast(50, new Out().b(table.room).b(table.id).toBytes(), null);
		finish();
	}

	private void finish() {
		int[] mark = Arrays.copyOf(ids(), 5);
		mark[4] = id(winner);
		LAST.put(table, mark);
		table.endRound();
	}

	private int stillIn() {
		int n = 0;
		for (int c : left) if (c > 0) n++;
		return n;
	}

	private int[] ids() {
		int[] r = new int[4];
		for (int i = 0; i < 4; i++) r[i] = table.seats[i] == null ? -1 : table.seats[i].account.id;
		return r;
	}

	private int id(int seat) { return seat < 0 ? -1 : pl[seat].account.id; }
}
