/*
 * Top-up screen listing payment methods, held as Friend objects, in 20-pixel rows. setMethods must
 * be called before paint or key handling, since both read methods; it resets selection and scroll
 * and derives maxScroll from the count. Choosing a method sends an SMS through GameMidlet whose
 * body is the method's code followed by the player's name, with TopupSuccessAction or
 * TopupFailedAction receiving the outcome. Scrolling and the slide offset ease in onShow the same
 * way as in MessageScreen.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RechargeScreen extends GameScreen {
	private Vector methods;
	private int selectedIndex;
	private int scrollTarget;
	private int scrollY;
	private int scrollVelocity;
	private int scrollAccel;
	private int maxScroll;
	private int slideOffset;
	private static Image coinIcon;

	static {
		try {
			coinIcon = Image.createImage("/coin.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public RechargeScreen() {
		HideBoardAction action = new HideBoardAction(this);
		leftCommand = new DialogButton("Nạp tiền", action);
		middleCommand = new DialogButton("", action);
		rightCommand = new DialogButton("Đóng", new CloseMenuAction2(this));
	}

	protected final void sendRechargeSms() {
		Friend item = (Friend) methods.elementAt(selectedIndex);
		Display.showStatus("Đang gửi tin nạp tiền..");
		String data = item.code + GameMidlet.player.name;
		String shortCode = "sms://" + item.number;
		GameMidlet.sendSms(data, shortCode, new TopupSuccessAction(this, item), new TopupFailedAction(this));
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, Display.width, Display.screenHeight);
		GameScreen.drawBackground(g);
		g.translate(slideOffset, 0);
		Fonts.title.drawString(g, "NẠP TIỀN", 10, 3, 0);
		g.setColor(3502080);
		g.fillRect(0, 25, Display.width, GameScreen.headerHeight);
		Fonts.normal.drawString(g, "Hình thức nạp:", 10, 28, 0);
		RechargeScreen self = this;
		g.translate(0, GameScreen.headerHeight + 25);
		// The clip keeps scrolled rows out of the title and header band.
		g.setClip(0, 1, Display.width, Display.screenHeight - 25 - 28 - GameScreen.headerHeight);
		g.translate(0, -self.scrollY);
		int yPos = 0;

		for (int i = 0; i < self.methods.size(); ++i) {
			if (i == self.selectedIndex) {
				g.setColor(14328855);
				g.fillRect(0, yPos, Display.width, 20);
			}

			Friend item = (Friend) self.methods.elementAt(i);
			g.drawImage(coinIcon, 10, yPos + 2, 0);
			Fonts.normal.drawString(g, item.label, 40, yPos + 4, 0);
			yPos += 20;
		}

		super.paint(g);
	}

	public final void handleKeys() {
		super.handleKeys();
		boolean moved = false;
		if (Display.keys[8]) {
			Display.keys[8] = false;
			++selectedIndex;
			if (selectedIndex == methods.size()) {
				selectedIndex = 0;
			}

			moved = true;
		} else if (Display.keys[2]) {
			Display.keys[2] = false;
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = methods.size() - 1;
			}

			moved = true;
		}

		if (moved) {
			// Example: index 10 with centerY 160 gives 200 - 120 = 80, clamped to at least 0 and
			// then to at most maxScroll.
			scrollTarget = selectedIndex * 20 - (Display.centerY - 40);
			if (scrollTarget < 0) {
				scrollTarget = 0;
			}

			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			// On the first or last row, scrollY snaps to the target instead of easing there.
			if (selectedIndex >= methods.size() - 1 || selectedIndex == 0) {
				scrollY = scrollTarget;
			}
		}

	}

	public final void onShow() {
		// ease the horizontal slide offset back to zero
		if (slideOffset != 0) {
			slideOffset += -slideOffset >> 1;
		}

		// -1 is the value the halving above cannot move past, so it is cleared here.
		if (slideOffset == -1) {
			slideOffset = 0;
		}

		// move the scroll position toward the target in 1/16 steps
		RechargeScreen self = this;
		if (scrollY != self.scrollTarget) {
			self.scrollAccel = self.scrollTarget - self.scrollY << 2;
			self.scrollVelocity += self.scrollAccel;
			self.scrollY += self.scrollVelocity >> 4;
			self.scrollVelocity &= 15;
		}

	}

	/**
	 * maxScroll is rows*20 minus (centerY - 40), floored at 0; for example, 12 methods with
	 * centerY 160 give 240 - 120 = 120.
	 */
	public final void setMethods(Vector methods) {
		this.methods = methods;
		selectedIndex = 0;
		scrollTarget = 0;
		scrollY = 0;
		maxScroll = methods.size() * 20 - (Display.centerY - 40);
		if (maxScroll < 0) {
			maxScroll = 0;
		}

	}
}
