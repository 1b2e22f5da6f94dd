/*
 * Draws a message counter badge near the top-right corner: a framed box whose left edge is 60
 * pixels from the right edge, the first of two icons loaded once, and count.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBadge extends Widget {
	/**
	 * Also used by MessageScreen, which draws icon 0 beside each message.
	 */
	public static Image[] badgeIcons;
	public int count;

	static {
		try {
			badgeIcons = new Image[2];
			badgeIcons[0] = Image.createImage("/msg0.png");
			badgeIcons[1] = Image.createImage("/msg1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public final void paint(Graphics g) {
		// Removing any translation and resetting the clip places the badge in screen coordinates,
		// whatever was drawn before.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Display.width, Display.screenHeight);
		g.setColor(14279153);
		g.fillRoundRect(Display.width - 60, 5, 34, 20, 6, 6);
		g.setColor(4682453);
		g.fillRect(Display.width - 60 + 2, 7, 30, 16);
		g.drawImage(badgeIcons[0], Display.width - 60 + 4, 9, 0);
		Fonts.normal.drawString(g, "" + this.count, Display.width - 60 + 28, 9, 2);
	}
}
