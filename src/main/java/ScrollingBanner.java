/*
 * Scrolls a line of text from right to left across a 15-pixel strip at the top of the screen.
 * setText places it at the right edge, and each update moves it 2 px left. The banner removes
 * itself from the display's widgets once its right end has passed the left edge. Example: on a
 * 240-px screen, 100-px text disappears after 171 updates.
 */
import javax.microedition.lcdui.Graphics;

public final class ScrollingBanner extends Widget {
    private String text;
    private int x;
    private int minX;

    public final void setText(final String text) {
        this.text = text;
        this.x = Display.width;
        this.minX = -Fonts.normal.stringWidth(text);
    }

    public final void update() {
        this.x -= 2;
        if (this.x < this.minX) {
            Display.overlays.removeElement(this);
        }
    }

    public final void paint(final Graphics graphics) {
        // Cancels every earlier translation so the banner is always drawn relative to the screen
        // origin.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, Display.width, Display.screenHeight);
        graphics.setColor(205314);
        graphics.fillRect(0, 0, Display.width, 15);
        // The clip is reset first so the background fill is not limited by an earlier clip, and
        // then narrowed so the text stays in the strip.
        graphics.setClip(0, 0, Display.width, 16);
        graphics.translate(this.x, 0);
        Fonts.normal.drawString(graphics, this.text, 10, 4, 0);
    }
}
