// Part of the stand-in for the game server that cannot be had (a plain stand-in, not the real server).
package standin;

import java.util.ArrayList;
import java.util.List;

/** A player account, kept in memory only. */
final class Account {
	int id;
	String name, password;
	int coins, exp;
	short avatar;
	int wins, losses, draws, quits;
	String fullName = "", address = "", idNumber = "";
	byte gender;
	short birthYear;
	final List<Integer> friends = new ArrayList<Integer>();

	Account(int id, String name, String password, int coins, short avatar, int exp) {
		this.id = id; this.name = name; this.password = password;
		this.coins = coins; this.avatar = avatar; this.exp = exp;
	}

	/** The record used by rankings, friends and seats: id, name, coins, avatar, exp. */
	Out record(Out o) { return o.i(id).utf(name).i(coins).s(avatar).i(exp); }
}
