/*
 * Paints a modal message as centered lines above the soft-key buttons, on either a panel or a
 * footer background. The text is wrapped once in show, and paintCommands redraws the stored lines
 * on every paint.
 */
import javax.microedition.lcdui.Graphics;

public final class MessageBox extends SoftKeyScreen {
    public String[] lines;
    /**
     * Selects the panel background. show resets it to false, so set it after calling show.
     */
    public boolean alert = false;

    /**
     * Only prepares text and buttons. Callers must also set Display.activeDialog to display
     * it. Lines wrap at screen width minus 40.
     */
    public final void show(String text, DialogButton left, DialogButton middle, DialogButton right) {
        this.lines = Fonts.normal.splitLines(text, Display.width - 40);
        this.leftCommand = left;
        this.middleCommand = middle;
        this.rightCommand = right;
        this.alert = false;
    }

    public final void paintCommands(Graphics graphics) {
        if(this.alert) {
            GameScreen.drawPanel(graphics);
        } else {
            GameScreen.drawFooter(graphics);
        }

        // Starts the block above the footer and moves it up by half the line count. With 4 lines
        // of height 12 on a 320-px screen, y = 320 - 75 - 24 = 221.
        int y = Display.screenHeight - 25 - 50 - (this.lines.length >> 1) * Fonts.normal.getHeight();

        for(int i = 0; i < this.lines.length; ++i) {
        	String line = this.lines[i];
            Fonts.normal.drawString(graphics, line, Display.centerX, y, 2);
            y += Fonts.normal.getHeight();
        }

        // The buttons are drawn after the text, so they paint over it.
        super.paintCommands(graphics);
    }

    public final void handleCommandKeys() {
        super.handleCommandKeys();
    }
}
