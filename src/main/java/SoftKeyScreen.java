/*
 * Base for screens with left, middle and right soft-key buttons: paintCommands draws the bottom
 * bar image and the three labels in screen coordinates, and handleCommandKeys runs the matching
 * button's callback when its key flag in Display.keys is set.
 */
import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyScreen {

	DialogButton leftCommand;
	DialogButton middleCommand;
	DialogButton rightCommand;

	public void paintCommands(Graphics g) {
		// Undoes any translation so the bar lands at screen coordinates whatever the caller
		// translated.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Display.width, Display.screenHeight);
		int offsetX = 0;
		int offsetY = 0;
		int yShift;
		int bottomMargin;
		// small screens draw the soft-key bar lower
		if (Display.screenHeight > 200) {
			yShift = 0;
			bottomMargin = 5;
		} else {
			yShift = 10;
			bottomMargin = 10;
		}
		// Anchor 40 is Graphics.BOTTOM | RIGHT, so the image's bottom-right corner sits at the
		// screen corner, lowered by yShift.
		g.drawImage(GameScreen.bottomImage, Display.width, Display.screenHeight + yShift, 40);
		if (this.leftCommand != null) {
			Fonts.normal.drawString(g, this.leftCommand.label, 5,
				Display.screenHeight - Fonts.normal.getHeight() - bottomMargin + yShift, 0);
		}
		if (this.middleCommand != null) {
			Fonts.normal.drawString(g, this.middleCommand.label, Display.centerX,
				Display.screenHeight - Fonts.normal.getHeight() - bottomMargin + yShift, 2);
		}
		if (this.rightCommand != null) {
			Fonts.normal.drawString(g, this.rightCommand.label, Display.width - 5,
				Display.screenHeight - Fonts.normal.getHeight() - bottomMargin + yShift, 1);
		}
	}

	public void onKey(int keyCode) {
	}

	public void handleCommandKeys() {
		// Each flag is cleared before its callback, so a press acts once; slots 5, 12 and 13 map
		// to middle, left and right, checked in that order.
		if (Display.keys[5]) {
			Display.keys[5] = false;
			if (this.middleCommand != null && this.middleCommand.callback != null) {
				this.middleCommand.callback.run();
			}
		}
		if (Display.keys[12]) {
			Display.keys[12] = false;
			if (this.leftCommand != null && this.leftCommand.callback != null) {
				this.leftCommand.callback.run();
			}
		}
		if (Display.keys[13]) {
			Display.keys[13] = false;
			if (this.rightCommand != null && this.rightCommand.callback != null) {
				this.rightCommand.callback.run();
			}
		}
	}
}
