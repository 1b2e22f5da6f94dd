// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.io.DataInputStream;
import java.io.IOException;

/** One round at a table; the three games subclass it. */
abstract class Round {
	final GameTable table;
	Round(GameTable table) { this.table = table; }
	static Round create(GameTable t) { return t.game == 3 ? new TienLenRound(t) : t.game == 2 ? new MauBinhRound(t) : new PhomRound(t); }
	abstract void start();                                      // deal (packet 20 to each seated session, own cards)
	abstract void onPacket(Session from, int type, DataInputStream in) throws IOException;
	void onLeave(Session s) {}
	void sendRejoin(Session s) {}
	// money: settle(s, delta) changes s.account.coins (and the round sends 51/52 as protocol says)
}
