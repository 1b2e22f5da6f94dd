// Part of the stand-in for the game server that cannot be had: one round of Phỏm (game 7).
// It trusts the client's own rule checks but checks each meld by the client's own rule (Room.isSequence /
// Room.isSet); hands, draw pile, discard piles, melds and scores are real state computed from the cards.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Card byte v: rank v/4 (0 = A … 12 = K, A low), suit v%4; a card left in hand scores rank+1. A turn is
 * draw 63 or eat 64 (the previous player's last discard), then discard 21; the client lays down 65 on the
 * turn after its 3rd discard (or at once with three melds). The discard piles, their slots and the star
 * "chuyển bài" bookkeeping of an eat mirror Room.onDiscard/onEatResult, so a pile that gave a card away
 * gets one more turn; the round ends when every pile holds 4 cards (or the draw pile runs out).
 * Score: the cards left, -2 = móm (no meld laid; not for the last one left after the others quit); the lowest
 * score ≥ 0 wins, the earlier seat on ties.
 * Money (never more than a player has): each loser pays the stake, móm twice; ù (every card but at most
 * one laid) makes each other player pay 5× the stake, or, if the ù player ate this turn, the discarder
 * pays it all (đền); a leaver pays 2× the stake, shared by those still playing. Exp +10 winner, +1 others.
 */
final class PhomRound extends Round {
	static final int SECONDS = 30;
	/** Per table: the last winner's id, who goes first next round if still seated (else the owner). */
	private static final Map<GameTable, Integer> LAST = new WeakHashMap<GameTable, Integer>();
	private final boolean[][] has = new boolean[4][52], ate = new boolean[4][52];
	private final int[][] pile = new int[4][4];
	private final int[] idx = new int[4];
	@SuppressWarnings({"unchecked", "rawtypes"})
	private final List<List<Integer>>[] laid = new List[4];
	private List<Integer> deck;
	private int top, turn, star, lastCard = -1, lastFrom = -1;
	private boolean drawn, ateNow, staleStar, over;

	PhomRound(GameTable t) { super(t); }

	void start() {
		deck = deck();
		for (int[] p : pile) Arrays.fill(p, -1);
		for (int i = 0; i < 4; i++)
			if ((pl[i] = table.seats[i]) != null) for (int j = 0; j < 9; j++) has[i][deck.get(top++)] = true;
		Integer prev = LAST.get(table);
		turn = star = seatOfId(prev != null && seatOfId(prev) >= 0 ? prev : table.ownerId);
		if (turn < 0) turn = star = nextActive(3);
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null) continue;
			Out o = head().b(SECONDS);
			for (int v = 0; v < 52; v++) if (has[i][v]) o.b(v);
			pl[i].send(20, o.i(id(turn)).i(id(star)).toBytes());
		}
	}

	void onPacket(Session from, int type, DataInputStream in) throws IOException {
		int s = seatOf(from);
		if (over || s < 0) return;
		in.readByte();  // room
		in.readByte();  // table
		byte[] b = new byte[in.available()];
		in.readFully(b);
		if (type == 68) { from.send(68, head().b(moveOk(s, b) ? 0 : 1).toBytes()); return; }
		if (s != turn) return;
		if (type == 63 && !drawn) draw(s);
		else if (type == 64 && !drawn && b.length >= 5) eat(s, b);
		else if (type == 21 && drawn && b.length == 1) discard(s, b[0]);
		else if (type == 65) layDown(s, b);
		else if (type == 67) sendCard(s, b);
	}

	private void draw(int s) {
		if (top >= deck.size()) { end(-1, -1, null); return; }
		int v = deck.get(top++);
		has[s][v] = drawn = true;
		ateNow = false;
		pl[s].send(63, head().b(v).toBytes());
	}

	/** 64: 5 own cards (-1 unused) + meld type (not needed); with the last discard they must make a meld. */
	private void eat(int s, byte[] b) {
		List<Integer> m = new ArrayList<Integer>();
		for (int k = 0; k < 5; k++) if (b[k] != -1) m.add((int) b[k]);
		int own = m.size(), eaten = 0;
		for (boolean e : ate[s]) if (e) eaten++;
		boolean ok = lastCard >= 0 && lastFrom != s && eaten < 3 && own >= 2 && held(s, m) == 0;
		m.add(lastCard);
		if (!ok || !meld(m)) {
			pl[s].send(64, head().i(id(star)).bool(false).b(0).toBytes());  // PhomPacketHandler reads the slot byte anyway
			return;
		}
		int d = lastFrom, st = star;
		if (d != st) pile[d][idx[d]] = pile[st][idx[st]];  // the star's card takes the eaten card's place
		pile[st][idx[st]] = -1;
		star = nextActive(st);
		idx[st] = Math.max(0, lastFilled(pile[st]));
		has[s][lastCard] = ate[s][lastCard] = drawn = ateNow = true;
		lastCard = -1;
		table.broadcast(64, head().i(id(star)).bool(true).b(own).b(idx[st]).toBytes(), null);
	}

	private void discard(int s, int v) {
		if (v < 0 || v > 51 || !has[s][v]) return;
		has[s][v] = drawn = ateNow = false;
		int slot = Math.max(0, firstEmpty(pile[s]));
		pile[s][slot] = v;
		idx[s] = slot;
		lastCard = v;
		lastFrom = s;
		int nx = nextTurn(s), shown = nx < 0 ? nextActive(s) : nx;
		// 21 names the next player, which is all the client needs to hand the turn over (no 49 here)
		table.broadcast(21, head().i(id(shown)).i(id(s)).b(v).b(slot).toBytes(), null);
		if (staleStar) pl[s].send(49, head().i(id(shown)).i(id(star)).toBytes());  // the star change it missed
		staleStar = false;
		if (nx < 0) end(-1, -1, null);
		else turn = nx;
	}

	/** 65: runs of cards separated by -1; each must be a meld of cards in hand with at most one eaten card,
	 *  and every eaten card still in hand must be among them. Ù when at most one card is left. */
	private void layDown(int s, byte[] b) {
		List<List<Integer>> runs = new ArrayList<List<Integer>>();
		List<Integer> run = new ArrayList<Integer>(), all = new ArrayList<Integer>();
		for (int k = 0; k <= b.length; k++) {
			if (k < b.length && b[k] != -1) { run.add((int) b[k]); all.add((int) b[k]); }
			else if (!run.isEmpty()) { runs.add(run); run = new ArrayList<Integer>(); }
		}
		int left = -all.size();
		for (boolean h : has[s]) if (h) left++;
		boolean u = (!runs.isEmpty() || laid[s] != null && !laid[s].isEmpty()) && left <= 1;
		// before the draw only an ù: Room.arrangeHand offers "Hạ phỏm" (and its timeout presses it) when the
		// hand already holds three melds at the start of the turn
		boolean ok = (drawn || u) && held(s, all) >= 0;
		for (List<Integer> r : runs) ok &= meld(r) && held(s, r) <= 1;
		for (int v = 0; v < 52; v++) ok &= !(ate[s][v] && has[s][v]) || all.contains(v);
		if (!ok) {
			pl[s].send(65, head().i(id(s)).bool(false).bool(false).i(0).i(0).i(0).i(0).toBytes());
			return;
		}
		for (int v : all) has[s][v] = false;
		if (laid[s] == null) laid[s] = new ArrayList<List<Integer>>();
		laid[s].addAll(runs);
		Out o = head().i(id(s)).bool(true).bool(u).i(0).i(0).i(0).i(0);
		int n = 0;
		for (List<Integer> r : runs) {
			for (int v : r) o.b(v);
			n += r.size();
			if (n < 12) { o.b(-1); n++; }  // a closing -1 lets Room.onSendCard test the last run too
		}
		table.broadcast(65, o.toBytes(), null);
		if (!u) return;
		int payer = ateNow && id(lastFrom) >= 0 ? lastFrom : -1;  // ù on an eaten card: its discarder pays (đền)
		if (payer >= 0) table.broadcast(69, head().i(id(s)).i(0).i(0).i(0).i(0).toBytes(), null);
		end(s, payer, null);
	}

	/** 67: the run of one of the sender's laid melds plus one card from the hand. */
	private void sendCard(int s, byte[] b) {
		int card = -1;
		List<Integer> rest = new ArrayList<Integer>();
		for (byte v : b) {
			if (card < 0 && v >= 0 && v < 52 && has[s][v]) card = v;
			else if (v != -1) rest.add((int) v);
		}
		List<Integer> m = null, n = null;
		if (drawn && card >= 0 && laid[s] != null)
			for (List<Integer> r : laid[s]) if (r.size() == rest.size() && r.containsAll(rest)) m = r;
		if (m != null) (n = new ArrayList<Integer>(m)).add(card);
		if (n == null || !meld(n)) { pl[s].send(67, head().bool(false).toBytes()); return; }
		m.add(card);
		has[s][card] = false;
		table.broadcast(67, head().bool(true).b(card).toBytes(), null);
	}

	/** 68: the eaten card, then the cards its meld would hold: still a meld of own cards with that one eaten card. */
	private boolean moveOk(int s, byte[] b) {
		List<Integer> m = new ArrayList<Integer>();
		for (int k = 1; k < b.length && b[k] != -1; k++) m.add((int) b[k]);
		return b.length > 0 && held(s, m) == 1 && m.contains((int) b[0]) && ate[s][b[0]] && meld(m);
	}

	/** A leaver pays 2× the stake to those still playing, leaves the turn order and its piles empty. */
	void onLeave(Session x) {
		int s = seatOf(x);
		if (over || s < 0) return;
		pl[s] = null;
		x.account.quits++;
		int n = active(), share = Math.min(2 * table.stake, Math.max(0, x.account.coins)) / Math.max(1, n);
		table.settle(x, -share * n);
		table.broadcast(52, head().i(x.account.id).i(-share * n).utf("Bỏ cuộc").toBytes(), x);
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null || share == 0) continue;
			table.settle(pl[i], share);
			table.broadcast(52, head().i(id(i)).i(share).utf("Được đền").toBytes(), x);
		}
		Arrays.fill(has[s], false);
		Arrays.fill(ate[s], false);
		Arrays.fill(pile[s], -1);
		laid[s] = null;
		if (lastFrom == s) lastCard = -1;
		int nx = turn == s ? nextTurn(s) : turn;
		if (n < 2 || nx < 0) { end(-1, -1, x); return; }
		boolean moved = star == s;
		if (moved) star = nextActive(s);
		if (turn == s) {
			turn = nx;
			drawn = ateNow = staleStar = false;
			lastCard = -1;  // only the previous player's discard may be eaten
			table.broadcast(49, head().i(id(turn)).i(id(star)).toBytes(), x);
		} else if (moved) {
			// Room.paint needs a seated star; 49 would offer Ăn/Nhận again to a player who has drawn,
			// so that player gets the new star after its discard
			staleStar = drawn;
			for (Session p : table.seats)
				if (p != null && p != x && !(drawn && p == pl[turn])) p.send(49, head().i(id(turn)).i(id(star)).toBytes());
		}
	}

	/** 62 to a player joining mid-round: the turn's limit (the client keeps it for every later turn), turn,
	 *  last discarder, star, eaten cards, then the discard piles. */
	void sendRejoin(Session x) {
		int d = id(lastFrom);
		Out o = head().b(SECONDS).i(id(turn)).i(d < 0 ? id(turn) : d).i(id(star));
		for (int i = 0; i < 4; i++) {
			int n = 0;
			for (int v = 0; v < 52; v++) if (ate[i][v]) { o.b(v); n++; }
			if (n < 3) o.b(-1);
		}
		for (int i = 0; i < 4; i++) {
			if (i > 0) o.b(-1);
			for (int v : pile[i]) if (v >= 0) o.b(v);
		}
		x.send(62, o.toBytes());
	}

	/** 51 scores and cards left, 52 money per player; u = the ù seat (or -1), payer = who pays for all (đền). */
	private void end(int u, int payer, Session except) {
		over = true;
		int[] score = new int[4], delta = new int[4];
		int w = u;
		boolean alone = active() < 2;  // the one left after the others quit is not móm
		for (int i = 0; i < 4; i++) {
			score[i] = pl[i] == null ? -1 : !alone && (laid[i] == null || laid[i].isEmpty()) ? -2 : 0;
			if (score[i] == 0 && i != u) for (int v = 0; v < 52; v++) if (has[i][v]) score[i] += v / 4 + 1;
			if (u < 0 && score[i] >= 0 && (w < 0 || score[i] < score[w])) w = i;
		}
		Out o = head().i(0).i(0).i(0).i(0);
		for (int sc : score) o.i(sc);
		for (int i = 0; i < 4; i++) {
			if (i > 0) o.b(-1);
			for (int v = 0; v < 52; v++) if (has[i][v]) o.b(v);
		}
		table.broadcast(51, o.toBytes(), except);
		for (int i = 0; w >= 0 && i < 4; i++) {
			if (pl[i] == null || i == w) continue;
			int from = payer >= 0 ? payer : i;
			int p = Math.min((u >= 0 ? 5 : score[i] == -2 ? 2 : 1) * table.stake, Math.max(0, pl[from].account.coins + delta[from]));
			delta[from] -= p;
			delta[w] += p;
		}
		for (int i = 0; i < 4; i++) {
			if (pl[i] == null) continue;
			Account a = pl[i].account;
			if (i == w) a.wins++; else if (w < 0) a.draws++; else a.losses++;
			a.exp += i == w ? 10 : 1;
			table.settle(pl[i], delta[i]);
			String text = i == w ? (u >= 0 ? "Ù" : "Thắng") : i == payer ? "Đền" : score[i] == -2 ? "Móm" : "Thua";
			table.broadcast(52, head().i(a.id).i(delta[i]).utf(text).toBytes(), except);
		}
		if (w >= 0) LAST.put(table, id(w)); else LAST.remove(table);
		table.endRound();
	}

	/** The client's meld rule: ≥3 distinct cards of one rank, or ≥3 of one suit with consecutive ranks (A low). */
	static boolean meld(List<Integer> c) {
		List<Integer> m = new ArrayList<Integer>(c);
		Collections.sort(m);
		boolean set = true, seq = true;
		for (int k = 1; k < m.size(); k++) {
			int a = m.get(k - 1), b = m.get(k);
			set &= a / 4 == b / 4 && a != b;
			seq &= b / 4 - a / 4 == 1 && a % 4 == b % 4;
		}
		return m.size() >= 3 && (set || seq);
	}

	/** -1 unless every card is a distinct card in seat s's hand; else how many of them it ate. */
	private int held(int s, List<Integer> c) {
		int e = 0;
		for (int k = 0; k < c.size(); k++) {
			int v = c.get(k);
			if (v < 0 || v > 51 || !has[s][v] || c.indexOf(v) != k) return -1;
			if (ate[s][v]) e++;
		}
		return e;
	}

	/** The next seat after s (s itself last) still playing whose pile has room, or -1. */
	private int nextTurn(int s) {
		for (int k = 1; k <= 4; k++) if (pl[(s + k) % 4] != null && firstEmpty(pile[(s + k) % 4]) >= 0) return (s + k) % 4;
		return -1;
	}

	private int nextActive(int s) {
		for (int k = 1; k <= 4; k++) if (pl[(s + k) % 4] != null) return (s + k) % 4;
		return -1;
	}

	private int active() {
		int n = 0;
		for (Session p : pl) if (p != null) n++;
		return n;
	}

	private static int firstEmpty(int[] p) {
		for (int k = 0; k < p.length; k++) if (p[k] < 0) return k;
		return -1;
	}

	private static int lastFilled(int[] p) {
		for (int k = p.length - 1; k >= 0; k--) if (p[k] >= 0) return k;
		return -1;
	}

	private Out head() { return new Out().b(table.room).b(table.id); }

	private int seatOfId(int id) {
		for (int i = 0; i < 4; i++) if (pl[i] != null && pl[i].account.id == id) return i;
		return -1;
	}

	private int id(int seat) { return seat < 0 || pl[seat] == null ? -1 : pl[seat].account.id; }
}
