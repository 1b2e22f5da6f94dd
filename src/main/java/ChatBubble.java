import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble shown for a number of frames. show adds it to Display.bubbles, replacing a
 * bubble still shown at the same place; Display updates and paints it and update removes it when
 * its time is up. Places: 0 bottom (the local player), 1 right, 2 top, 3 left, -1 screen centre.
 */
public final class ChatBubble extends Widget {
	private String text = "";
	private String[] lines;
	private int framesLeft;
	private int position;

	public final void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public final void show(int frames, int position) {
		this.framesLeft = frames;
		this.position = position;
		this.lines = Fonts.normal.splitLines(this.text, Display.width * 2 / 3);
		for (int i = Display.bubbles.size() - 1; i >= 0; i--) {
			if (((ChatBubble) Display.bubbles.elementAt(i)).position == position) {
				Display.bubbles.removeElementAt(i);
			}
		}
		Display.bubbles.addElement(this);
	}

	public final void update() {
		if (--this.framesLeft <= 0) {
			Display.bubbles.removeElement(this);
		}
	}

	/**
	 * A rounded box sized to the text: centred at the bottom above the hand, at the top under the
	 * header, against the left or right edge a little above the middle, or at the centre.
	 */
	public final void paint(Graphics g) {
		Font font = Fonts.normal;
		int lineHeight = font.getHeight();
		int boxWidth = 0;
		for (int i = 0; i < this.lines.length; i++) {
			int w = font.stringWidth(this.lines[i]);
			if (w > boxWidth) {
				boxWidth = w;
			}
		}
		boxWidth += 12;
		int boxHeight = this.lines.length * lineHeight + 8;
		int left = Display.centerX - (boxWidth >> 1);
		int top;
		switch (this.position) {
		case 0:
			top = Display.screenHeight - 105 - boxHeight;
			break;
		case 1:
			left = Display.width - 5 - boxWidth;
			top = Display.centerY - 30 - boxHeight;
			break;
		case 2:
			top = 25;
			break;
		case 3:
			left = 5;
			top = Display.centerY - 30 - boxHeight;
			break;
		default:
			top = Display.centerY - (boxHeight >> 1);
			break;
		}
		g.setColor(14279153);
		g.fillRoundRect(left, top, boxWidth, boxHeight, 8, 8);
		g.setColor(4682453);
		g.fillRoundRect(left + 2, top + 2, boxWidth - 4, boxHeight - 4, 6, 6);
		for (int i = 0; i < this.lines.length; i++) {
			font.drawString(g, this.lines[i], left + (boxWidth >> 1), top + 4 + i * lineHeight, 2);
		}
	}
}
