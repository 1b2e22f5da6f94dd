/*
 * Exercises private messages and the friend list as carol, with raw-protocol peers sending frame 5
 * messages and reading her replies. Tests that need an empty friend list start with noFriends,
 * which removes ids through a second carol session. Checks go through Display fields and
 * message-box text: the unread badge, the reply cooldown, the inbox popup and the friend list's
 * add rules; the last test adds a seated player from each game's table menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** P1, P2: private messages and friends, as carol with raw-protocol players beside her. */
public class FriendsTest extends Harness {

	@BeforeClass
	public static void start() throws Exception {
		startAs("carol");
	}

	static MessageScreen inbox() {
		return Display.messageScreen;
	}

	static SelectableList list() {
		return Display.listScreen;
	}

	static boolean online(String name) {
		// Reports the row's ready flag, and false when the name is not listed.
		for (Object o : list().friends) if (((PlayerSlot) o).name.equals(name)) return ((PlayerSlot) o).ready;
		return false;
	}

	/** Empties carol's friend list through a second session of hers. */
	static void noFriends() throws Exception {
		Peer me = peer("carol");
		// Removes ids 1 to 5 and waits for each answer, so the list is empty before the test goes
		// on.
		for (int id = 1; id <= 5; id++) {
			me.send(33, new Body().i(id));
			me.expect(33);
		}
	}

	static void reply(Peer to, String text) throws Exception {
		// Replies are refused while Display.sendCooldown is nonzero, so this waits for it to reach
		// zero first.
		waitFor("no cooldown", () -> Display.sendCooldown == 0);
		press(LEFT_SOFT);
		assertSame(Display.dialog, Display.activeDialog);
		type(text);
		press(LEFT_SOFT);
		// The peer must receive carol's id, her name and the text, in that order.
		DataInputStream in = to.expect(5);
		assertEquals(GameMidlet.player.id, in.readInt());
		assertEquals("carol", in.readUTF());
		assertEquals(text, in.readUTF());
		waitBox("Đã gửi tin nhắn");
		press(FIRE);
	}

	@Test
	public void theInboxCountsUnreadShowsOneAndRepliesOnlyAfterTheCooldown() throws Exception {
		Peer bob = peer("bob");
		// A frame 5 body is the target player's id, then the text.
		bob.send(5, new Body().i(GameMidlet.player.id).utf("chào"));
		bob.send(5, new Body().i(GameMidlet.player.id).utf("chơi không"));
		waitFor("2 unread", () -> Display.badge.count == 2);
		pickToken("TIN NHẮN");
		waitScreen(MessageScreen.class);
		// Opening the inbox zeroes the badge and removes it from the overlays.
		assertEquals(0, Display.badge.count);
		assertFalse(Display.overlays.contains(Display.badge));
		// The newest message is first.
		assertEquals("chơi không", ((ChatEntry) inbox().messages.elementAt(0)).text);
		press(FIRE);
		assertEquals("chơi không", boxText());
		reply(bob, "ok");
		press(FIRE);
		press(LEFT_SOFT);
		// A second reply straight after the first falls inside the cooldown.
		waitBox("Bạn vừa gửi tin. Xin chờ giây lát");
		press(FIRE);
		press(RIGHT_SOFT);
		waitScreen(MainMenuScreen.class);
	}

	@Test
	public void theInboxMenuAddsTheSenderDeletesOneAndClears() throws Exception {
		noFriends();
		Peer eve = peer("eve");
		eve.send(5, new Body().i(GameMidlet.player.id).utf("kết bạn nhé"));
		waitFor("message", () -> inbox().messages.size() > 0);
		pickToken("TIN NHẮN");
		waitScreen(MessageScreen.class);
		press(LEFT_SOFT);
		choose("Thêm làm bạn");
		waitBox("Đã thêm bạn");
		press(FIRE);
		int n = inbox().messages.size();
		press(LEFT_SOFT);
		choose("Xóa");
		assertEquals(n - 1, inbox().messages.size());
		press(LEFT_SOFT);
		choose("Xóa hết");
		assertEquals(0, inbox().messages.size());
	}

	@Test
	public void theFriendListAddsByNickMessagesAndDeletes() throws Exception {
		noFriends();
		Peer alice = peer("alice");
		pickToken("BẠN BÈ");
		waitScreen(SelectableList.class);
		assertEquals(2, list().mode);
		// Each try pairs a nick with the expected box; null means the add succeeds and alice must
		// show online, and adding alice again is refused.
		String[][] tries = {{"abc", "Bạn phải nhập ít nhất 4 ký tự"}, {"zzzz", "Không tìm thấy nick bạn vừa nhập"}, {"alice", null},
				{"alice", "Không thể thêm vì đã có sẵn."}};
		for (String[] t : tries) {
			press(FIRE);
			choose("Thêm bạn");
			type(t[0]);
			press(LEFT_SOFT);
			if (t[1] == null) {
				waitFor("alice online", () -> online("alice"));
				continue;
			}
			waitBox(t[1]);
			press(FIRE);
		}
		reply(alice, "hi");
		press(FIRE);
		choose("Xóa bạn");
		waitFor("alice gone", () -> list().friends.isEmpty());
		press(RIGHT_SOFT);
		waitScreen(MainMenuScreen.class);
	}

	@Test
	public void eachTableMenuAddsASeatedPlayerAndOpensTheInbox() throws Exception {
		noFriends();
		String[] users = {"bob", "dave", "alice"};
		for (int g = 0; g < 3; g++) {
			// The peer sits at room 1, table 1 of game g first, so the client finds a seated
			// player to befriend.
			peer(users[g]).sit((Integer) GAMES[g][2], 1, 1, "");
			sitAt(GAMES[g], 1, 1);
			GameScreen table = Display.currentScreen;
			press((Integer) GAMES[g][4]);
			choose("Kết bạn với");
			choose(users[g]);
			waitBox("Đã thêm bạn");
			press(FIRE);
			press((Integer) GAMES[g][4]);
			choose("Tin nhắn");
			waitScreen(MessageScreen.class);
			press(RIGHT_SOFT);
			// Closing the inbox must return to the same table screen, not the main menu.
			assertSame(table, Display.currentScreen);
			leave(GAMES[g]);
		}
	}
}
