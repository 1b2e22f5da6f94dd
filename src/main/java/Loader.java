/*
 * Display's wait indicator (Display.loader): a short status text with moving dots, shown after a
 * request (Display.showStatus) until the reply, a message or the next screen clears it (reset).
 * Display paints it last, over everything else.
 */
import javax.microedition.lcdui.Graphics;

public final class Loader {
    private String text;

    public final void show(String text) {
        this.text = text == null ? "" : text;
    }

    public final void reset() {
        this.text = null;
    }

    /**
     * A framed box centred 40 px above the bottom edge, in the colours of the dialog panel; one
     * to three dots follow the text, changing every 5 frames.
     */
    public final void paint(Graphics g) {
        String shown = this.text;
        if (shown == null) {
            return;
        }
        Font font = Fonts.normal;
        int boxWidth = font.stringWidth(shown + "...") + 16;
        if (boxWidth < 60) {
            boxWidth = 60;
        }
        int boxHeight = font.getHeight() + 8;
        int x = Display.centerX - (boxWidth >> 1);
        int y = Display.screenHeight - 40 - boxHeight;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display.width, Display.screenHeight);
        g.setColor(14279153);
        g.fillRect(x - 2, y - 2, boxWidth + 4, boxHeight + 4);
        g.setColor(4682453);
        g.fillRect(x, y, boxWidth, boxHeight);
        font.drawString(g, shown + "...".substring(0, 1 + Display.frame / 5 % 3), Display.centerX, y + 4, 2);
    }
}
