/*
 * Shows a scrollable list of avatars for sale, one 40-pixel row each, with icon, name, price and
 * an affordability icon, and buys the selected one. setItems loads the list and resets selection
 * and scroll. handleKeys moves the selection with wrap-around and sets a clamped scroll target.
 * onShow eases scrollY toward that target and slides the screen in. paint draws the header, then
 * the rows shifted by slideX and scrollY; each item's level field serves as its price, here and in
 * getPriceById.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AvatarShopScreen extends GameScreen {

	/**
	 * TableInfo entries: id picks the icon image and level is the price in coins.
	 */
	Vector items;
	public int selectedIndex;
	/**
	 * targetScroll is where handleKeys wants the list; scrollY is the drawn offset that onShow
	 * moves toward it.
	 */
	private int targetScroll;
	private int scrollY;
	private int scrollVelocity;
	private int scrollAccel;
	private int maxScroll;
	private int slideX;
	
	/**
	 * Linear search returning the level of the first item with that id, or 0 when none matches.
	 */
	public final int getPriceById(int id) {
		for (int i = 0; i < this.items.size(); i++) {
			TableInfo item;
			if ((item = (TableInfo) this.items.elementAt(i)).id == id) {
				return item.level;
			}
		}
		return 0;
	}

	public AvatarShopScreen() {
		// One BuyAvatarAction serves both the left and the middle key; the right key runs
		// OpenTabAction.
		BuyAvatarAction buyAction = new BuyAvatarAction(this);
		this.leftCommand = new DialogButton("Chọn mua", buyAction);
		this.middleCommand = new DialogButton("", buyAction);
		this.rightCommand = new DialogButton("Đóng", new OpenTabAction(this));
	}

	public final void paint(Graphics g) {
		TableInfo item;
		String str;
		int i;
		g.setClip(0, 0, Display.width, Display.screenHeight);
		drawBackground(g);
		g.translate(this.slideX, 0);
		Fonts.title.drawString(g, "MUA AVATAR", 10, 3, 0);
		g.setColor(3502080);
		g.fillRect(0, 25, Display.width, headerHeight);
		Fonts.normal.drawString(g, "Avatar", 10, 25 + 3, 0);
		Fonts.normal.drawString(g, "Đủ tiền", Display.width - 25, 25 + 3, 2);
		g.translate(0, headerHeight + 25);
		// The clip is set before the scroll translation, so it stays fixed while rows move under
		// it.
		g.setClip(0, 1, Display.width, Display.screenHeight - 25 - 28 - headerHeight);
		g.translate(0, -this.scrollY);
		// each row is 40 pixels high
		int y = 0;
		for (i = 0; i < this.items.size(); i++) {
			if (i == this.selectedIndex) {
				g.setColor(14279153);
				g.fillRoundRect(0, y, Display.width - 1, 40, 6, 6);
				g.setColor(4682453);
				g.fillRect(2, y + 2, Display.width - 5, 36);
			}
			// Marks the avatar whose id equals player.seatIndex, the value onAvatarBought sets
			// after a purchase.
			if ((item = (TableInfo) this.items.elementAt(i)).id == GameMidlet.player.seatIndex) {
				g.setColor(7798896);
				g.fillRoundRect(3, y + 3, Display.width - 7, 34, 6, 6);
			}
			Image icon;
			if ((icon = CardImages.get(item.id).image) != null) {
				g.drawImage(icon, 10, y + 3, 0);
			}
			Fonts.normal.drawString(g, new StringBuffer("Tên: ").append(item.name).toString(),
					40, y + 6, 0);
			str = "Giá: ";
			// A level of 0 is shown as free; otherwise the level is printed as the coin price.
			if (item.level == 0) {
				str = new StringBuffer(String.valueOf(str)).append("miễn phí.").toString();
			} else {
				str = new StringBuffer(String.valueOf(str)).append(item.level).append(" ").append("xu").append(".").toString();
			}
			Fonts.normal.drawString(g, str, 40, y + headerHeight + 4, 0);
			// Icon 0 when the player's coins cover the price, icon 1 otherwise.
			g.drawImage(CardTable.statusIcons[item.level <= GameMidlet.player.coins ? 0 : 1], Display.width - 20, y + 20, 3);
			y += 40;
		}
		super.paint(g);
	}

	public final void handleKeys() {
		boolean moved = false;
		super.handleKeys();
		if (Display.keys[8]) {
			Display.keys[8] = false;
			this.selectedIndex++;
			if (this.selectedIndex == this.items.size()) {
				this.selectedIndex = 0;
			}
			moved = true;
		} else if (Display.keys[2]) {
			Display.keys[2] = false;
			this.selectedIndex--;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}
			moved = true;
		}
		if (moved) {
			// Puts the selected row at the bottom of the view: with viewHeight 200, index 6 gives
			// 240 - 160 = 80.
			this.targetScroll = this.selectedIndex * 40 - (Display.viewHeight - 40);
			if (this.targetScroll < 0) {
				this.targetScroll = 0;
			}
			if (this.targetScroll > this.maxScroll) {
				this.targetScroll = this.maxScroll;
			}
			// jump directly when wrapping around the list
			if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
				this.scrollY = this.targetScroll;
			}
		}
	}

	public final void onShow() {
		if (this.slideX != 0) {
			// The shift halves toward zero from above: 10 goes 5, 2, 1, 0; from -10 it goes -5,
			// -3, -2, -1 and stays at -1, which the next check snaps to 0.
			this.slideX += -this.slideX >> 1;
		}
		if (this.slideX == -1) {
			this.slideX = 0;
		}
		// eased scrolling in 1/16 pixel steps
		if (this.scrollY != this.targetScroll) {
			// Moves about a quarter of the remaining distance per call, keeping the low four bits
			// as a fraction: target 80 from 0 steps to 20, then 35.
			this.scrollAccel = this.targetScroll - this.scrollY << 2;
			this.scrollVelocity += this.scrollAccel;
			this.scrollY += this.scrollVelocity >> 4;
			this.scrollVelocity &= 15;
		}
	}

	public final void setItems(Vector list) {
		this.items = list;
		this.selectedIndex = 0;
		this.targetScroll = 0;
		this.scrollY = 0;
		// For example, 10 items with viewHeight 200 give 400 - 160 = 240; short lists clamp to 0.
		this.maxScroll = list.size() * 40 - (Display.viewHeight - 40);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
	}
}
