import javax.microedition.lcdui.Graphics;

public final class MessageBox extends SoftKeyScreen {
    public String[] lines;
    public boolean dismissed = false;

    /**
     * Only prepares text and buttons. Callers must also set GameCanvas.currentDialog to display
     * it. Lines wrap at screen width minus 40.
     */
    public final void show(String text, DialogButton left, DialogButton middle, DialogButton right) {
        this.lines = BitmapFont.normal.splitLines(text, GameCanvas.screenWidth - 40);
        this.leftCommand = left;
        this.middleCommand = middle;
        this.rightCommand = right;
    }

    public final void paintCommands(Graphics graphics) {
        if(this.dismissed) {
            GameScreen.paintDialogBackgroundAlt(graphics);
        } else {
            GameScreen.paintDialogBackground(graphics);
        }

        // Raises the block by half its line count in lines above the command area. Example: 4
        // lines at 12 px start at screenHeight - 75 - 24. show must run first, or lines is null.
        int y = GameCanvas.screenHeight - 25 - 50 - (this.lines.length >> 1) * BitmapFont.normal.getHeight();

        for(int i = 0; i < this.lines.length; ++i) {
        	String line = this.lines[i];
            BitmapFont.normal.drawString(graphics, line, GameCanvas.centerX, y, 2);
            y += BitmapFont.normal.getHeight();
        }

        super.paintCommands(graphics);
    }

    public final void handleCommandKeys() {
        super.handleCommandKeys();
    }
}
