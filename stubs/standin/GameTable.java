// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

/** One table of a room: seats, owner, stake and the running round. Guarded by the server lock. */
final class GameTable {
	final StandInServer srv;
	final int game;
	final byte room, id;
	final int baseStake;
	final Session[] seats = new Session[4];
	int ownerId = -1, stake, maxPlayers = 4;
	String password = "";
	boolean playing;
	Round round;

	GameTable(StandInServer srv, int game, int room, int id, int stake) {
		this.srv = srv; this.game = game; this.room = (byte) room; this.id = (byte) id;
		this.baseStake = this.stake = stake;
	}

	int playerCount() {
		int n = 0;
		for (Session s : seats) if (s != null) n++;
		return n;
	}

	void broadcast(int type, byte[] body, Session except) {
		for (Session s : seats) if (s != null && s != except) s.send(type, body);
	}

	/** Round over: everyone must ready again (the owner stays ready). */
	void endRound() {
		playing = false;
		round = null;
		for (Session s : seats) if (s != null) s.ready = s.account.id == ownerId;
	}

	/** Money won or lost in a round; the round itself tells the clients (51/52). */
	void settle(Session s, int delta) {
		s.account.coins += delta;
	}

	/** Seats s (room checked by the caller): 8 snapshot to s, 12 to the others, rejoin data if playing. */
	void join(Session s) {
		int seat = 0;
		while (seats[seat] != null) seat++;
		boolean first = playerCount() == 0;
		seats[seat] = s;
		s.table = this;
		s.seat = seat;
		s.ready = first;
		if (first) ownerId = s.account.id;
		Out o = new Out().b(room).b(id).i(ownerId).i(stake);
		for (Session p : seats) {
			if (p == null) o.i(-1);
			else p.account.record(o).bool(p.ready);
		}
		s.send(8, o.toBytes());
		broadcast(12, s.account.record(new Out().b(seat)).toBytes(), s);
		if (playing && round != null) round.sendRejoin(s);
	}

	/** Unseats s; with announce the others get 14 (leaver, new owner) and every ready flag is cleared. */
	void leave(Session s, boolean announce) {
		if (seats[s.seat] != s) return;
		if (playing && round != null) round.onLeave(s);
		seats[s.seat] = null;
		s.table = null;
		s.ready = false;
		if (playerCount() == 0) {
			playing = false; round = null; ownerId = -1;
			stake = baseStake; password = ""; maxPlayers = 4;
			return;
		}
		if (s.account.id == ownerId) {
			for (Session p : seats) if (p != null) { ownerId = p.account.id; break; }
		}
		if (announce) {
			for (Session p : seats) if (p != null) p.ready = p.account.id == ownerId;
			broadcast(14, new Out().i(s.account.id).i(ownerId).toBytes(), null);
		}
	}

	/** The 71 record of this table. */
	Out listing(Out o) {
		return o.b(id).b(playerCount() | maxPlayers << 4).b((password.length() > 0 ? 1 : 0) | (playing ? 2 : 0)).i(stake);
	}
}
