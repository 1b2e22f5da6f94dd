// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** One round at a table; the three games subclass it. */
abstract class Round {
	/** Shuffles every deal. */
	static Random random = new Random();
	final GameTable table;
	/** The players dealt in, by seat. */
	final Session[] pl = new Session[4];
	Round(GameTable table) { this.table = table; }
	static Round create(GameTable t) { return t.game == 3 ? new TienLenRound(t) : t.game == 2 ? new MauBinhRound(t) : new PhomRound(t); }
	abstract void start();                                      // deal (packet 20 to each seated session, own cards)
	abstract void onPacket(Session from, int type, DataInputStream in) throws IOException;
	void onLeave(Session s) {}
	void sendRejoin(Session s) {}
	/** The 52 card bytes, shuffled. */
	static List<Integer> deck() {
		List<Integer> deck = new ArrayList<Integer>();
		for (int v = 0; v < 52; v++) deck.add(v);
		Collections.shuffle(deck, random);
		return deck;
	}

	int seatOf(Session s) {
		for (int i = 0; i < 4; i++) if (pl[i] == s) return i;
		return -1;
	}

	// money: settle(s, delta) changes s.account.coins (and the round sends 51/52 as protocol says)
}
