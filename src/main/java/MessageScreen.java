/*
 * Inbox overlay painted over the screen it was opened from, listing ChatEntry items in 40-pixel
 * rows with the selected row highlighted. open records the parent screen and removes the unread
 * badge; paint draws the parent first, so parentScreen must be set before the first paint. Up and
 * down keys move the selection with wraparound and set a clamped scroll target, which onShow eases
 * toward each frame. messages and maxScroll are public and filled from outside this class.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends GameScreen {
	public Vector messages = new Vector();
	int selectedIndex;
	private int scrollTarget;
	private int scrollY;
	private int scrollVelocity;
	private int scrollAccel;
	/**
	 * Upper bound for scrollTarget; not computed in this class.
	 */
	public int maxScroll;
	private int slideOffset;
	public GameScreen parentScreen;

	/**
	 * Removes the badge overlay and zeroes its count, so new messages must re-add it.
	 */
	public final void open(GameScreen returnTo) {
		parentScreen = returnTo;
		Display.overlays.removeElement(Display.badge);
		Display.badge.count = 0;
		super.show();
	}

	public MessageScreen() {
		middleCommand = new DialogButton("Xem", new MessageMenuAction(this));
		rightCommand = new DialogButton("Đóng", new DismissPanelAction(this));
		leftCommand = new DialogButton("Menu", new MessageScreenMenuAction(this));
	}

	public final void paint(Graphics g) {
		// The parent is painted first, and the panel is then drawn over it inside its own clip.
		parentScreen.paint(g);
		g.setClip(10, 20, Display.width - 19, Display.screenHeight - 59);
		g.setColor(5215093);
		g.fillRect(10, 20, Display.width - 20, Display.screenHeight - 60);
		g.setColor(16777215);
		g.drawRect(10, 20, Display.width - 20, Display.screenHeight - 60);
		g.translate(10, 20);
		g.translate(slideOffset, 0);
		Fonts.title.drawString(g, "TIN NHẮN", 10, 3, 0);
		g.setColor(3502080);
		g.fillRect(1, 25, Display.width - 21, GameScreen.headerHeight);
		Fonts.normal.drawString(g, "Tin nhắn", 10, 28, 0);
		Fonts.normal.drawString(g, "Trả lời", Display.width - 45, 28, 2);
		if (messages.size() == 0) {
			Fonts.normal.drawString(g, "(không có tin đến)", Display.centerX - 10, 50, 2);
			Fonts.normal.drawString(g, "Để gửi tin đi, xin", Display.centerX - 10, 75, 2);
			Fonts.normal.drawString(g, "vào mục Bạn Bè,", Display.centerX - 10, 90, 2);
		}

		MessageScreen self = this;
		g.translate(0, GameScreen.headerHeight + 25);
		// Clips to the list area below the header so that scrolled rows do not draw over it.
		g.setClip(0, 0, Display.width - 20, Display.screenHeight - 25 - 21 - 40 - GameScreen.headerHeight);
		g.translate(0, -self.scrollY);
		int yPos = 0;

		for (int i = 0; i < self.messages.size(); ++i) {
			if (i == self.selectedIndex) {
				g.setColor(14279153);
				g.fillRoundRect(2, yPos, Display.width - 21 - 2, 38, 6, 6);
				g.setColor(4682453);
				g.fillRect(4, yPos + 2, Display.width - 21 - 6, 34);
			}

			ChatEntry entry = (ChatEntry) self.messages.elementAt(i);
			g.drawImage(MessageBadge.badgeIcons[0], 10, yPos + 4, 0);
			Fonts.normal.drawString(g, entry.senderName, 30, yPos + 3, 0);
			// Only the first line of the text, wrapped to width minus 80, is shown.
			Fonts.normal.drawString(g, Fonts.normal.splitLines(entry.text, Display.width - 80)[0], 10, yPos + GameScreen.headerHeight, 0);
			// statusIcons[0] marks a replied entry and [1] an unreplied one.
			g.drawImage(CardTable.statusIcons[entry.replied ? 0 : 1], Display.width - 40, yPos + 20, 3);
			yPos += 40;
		}

		super.paint(g);
	}

	public final void handleKeys() {
		super.handleKeys();
		boolean moved = false;
		if (Display.keys[8]) {
			// The key flag is consumed so that one press moves exactly one row.
			Display.keys[8] = false;
			++selectedIndex;
			if (selectedIndex == messages.size()) {
				selectedIndex = 0;
			}

			moved = true;
		} else if (Display.keys[2]) {
			Display.keys[2] = false;
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = messages.size() - 1;
			}

			moved = true;
		}

		if (moved) {
			// Puts the selected row (centerY - 2*headerHeight) below the top. For example, index 5
			// with centerY 160 and headerHeight 20 gives 200 - 120 = 80, which is then clamped to
			// 0..maxScroll.
			scrollTarget = selectedIndex * 40 - (Display.centerY - 2 * GameScreen.headerHeight);
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			if (scrollTarget < 0) {
				scrollTarget = 0;
			}

			// On the first or last row, scrollY jumps straight to the target, so wrapping does not
			// animate a long scroll.
			if (selectedIndex == messages.size() - 1 || selectedIndex == 0) {
				scrollY = scrollTarget;
			}
		}

	}

	public final void onShow() {
		// ease the horizontal slide offset back to zero
		if (slideOffset != 0) {
			slideOffset += -slideOffset >> 1;
		}

		// -1 is the only value the halving cannot leave, because -(-1) >> 1 is 0.
		if (slideOffset == -1) {
			slideOffset = 0;
		}

		// move the scroll position toward the target in 1/16 steps
		MessageScreen self = this;
		if (scrollY != self.scrollTarget) {
			// The acceleration is four times the remaining distance; velocity >> 4 moves a quarter
			// of it plus the carried fraction, and & 15 keeps only that fraction. For example, a
			// distance of 80 from rest gives 320, a move of 20 and a velocity of 0.
			self.scrollAccel = self.scrollTarget - self.scrollY << 2;
			self.scrollVelocity += self.scrollAccel;
			self.scrollY += self.scrollVelocity >> 4;
			self.scrollVelocity &= 15;
		}

	}
}
