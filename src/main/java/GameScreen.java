/*
 * Base class for the game's screens. paint draws a bottom image and up to three soft-key labels,
 * and handleKeys runs the matching command callbacks. While the chat InputPanel is open, its
 * commands take over from the screen's own. Static helpers draw shared backgrounds and panels, and
 * the ring background is rendered once into an image and reused after that.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen {
	/**
	 * Height of the soft-key strip, which is the font height plus 6 px, fixed when the class
	 * loads.
	 */
	protected static final int footerHeight = Fonts.normal.getHeight() + 6;
    /**
     * Vertical shift of the soft-key labels. paint sets it to 0 on screens taller than 200 px and
     * to 10 on others, and handleKeys lowers it by 2 while it is positive.
     */
    private static int bobOffset;
    private static int bottomMargin;

    public DialogButton leftCommand;
    public DialogButton middleCommand;
    protected DialogButton rightCommand;

    public static Image backgroundImage;
    public static Image bottomImage;
    public static Image extraImage; 
    public static Image cachedBackground;
    public boolean dirty;
    /** Height of a list's header bar and of one list row or menu line (20 in every layout note). */
    public static int headerHeight = 20;
    public static int lineHeight = 20;
    public static int rowHeight = 20;
    /** Height of an InputField box on the login form. */
    public static int fieldHeight = 20;
    /** The field that takes the typed keys; LoginScreen sets it when the focus moves. */
    public Object focus;

    public GameScreen() {
    	this.dirty = false;
    }

    /**
     * Makes this screen the current one after resetting Display's state, and switches the canvas
     * to full-screen mode.
     */
    public void show() {
    	Display.resetState();
    	Display.currentScreen = this;
    	Display.canvas.setFullScreenMode(true);
    }

    public void paint(Graphics graphics) {
        if (Display.screenHeight > 200) {
            bobOffset = 0;
            bottomMargin = 5;
        }
        else {
            bobOffset = 10;
            bottomMargin = 10;
        }

        // Undoes any translation and clip left by earlier drawing, so the image and labels use
        // screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, Display.width, Display.screenHeight);
        // Anchor 40 is BOTTOM | RIGHT, so the image's bottom-right corner sits at the screen's
        // bottom-right corner, pushed down by bobOffset.
        graphics.drawImage(bottomImage, Display.width, Display.screenHeight + bobOffset, 40);

        if(InputPanel.getInstance().open) {
            drawCommands(graphics, InputPanel.getInstance().closeCommand, InputPanel.getInstance().chatCommand, InputPanel.getInstance().deleteCommand);
        }
        else {
            drawCommands(graphics, this.leftCommand, this.middleCommand, this.rightCommand);
        }
    }

    /**
     * Labels are drawn at y = screenHeight - font height - bottomMargin + bobOffset. On a 320 px
     * screen with a 12 px font, that is 320 - 12 - 5 + 0 = 303. They sit 5 px from the left, at
     * the centre and 5 px from the right; a null command draws nothing.
     */
    private static void drawCommands(Graphics g, DialogButton left, DialogButton middle, DialogButton right) {
        if(left != null) {
            Fonts.normal.drawString(g, left.label, 5, Display.screenHeight - Fonts.normal.getHeight() - GameScreen.bottomMargin + GameScreen.bobOffset, 0);
        }

        if(middle != null) {
            Fonts.normal.drawString(g,middle.label,Display.centerX,Display.screenHeight - Fonts.normal.getHeight() - GameScreen.bottomMargin + GameScreen.bobOffset, 2);
        }

        if(right != null) {
            Fonts.normal.drawString(g, right.label, Display.width - 5, Display.screenHeight - Fonts.normal.getHeight() - GameScreen.bottomMargin + GameScreen.bobOffset, 1);
        }
    }

    public abstract void onShow();

    /**
     * Key 5 runs the middle command, key 12 the left and key 13 the right. Each key flag is
     * cleared before its callback runs, so one press fires only once. While the InputPanel is
     * open, its chat, close and delete commands run without null checks, and the screen's own
     * commands are skipped.
     */
    public void handleKeys() {
        if (bobOffset > 0)
            bobOffset -= 2;

        if (Display.keys[5]) {
            Display.keys[5] = false;
            if (InputPanel.getInstance().open) {
                InputPanel.getInstance().chatCommand.callback.run();
            }
            else if (this.middleCommand != null && this.middleCommand.callback != null) {
                this.middleCommand.callback.run();
            }
        }

        if (Display.keys[12])
        {
        	Display.keys[12] = false;
            if(InputPanel.getInstance().open)
                InputPanel.getInstance().closeCommand.callback.run();
            else if(this.leftCommand != null && this.leftCommand.callback != null)
                this.leftCommand.callback.run();
        }

        if(Display.keys[13]) {
            Display.keys[13] = false;
            if(InputPanel.getInstance().open) {
                InputPanel.getInstance().deleteCommand.callback.run();
            }
            else if(this.rightCommand != null && this.rightCommand.callback != null) {
                this.rightCommand.callback.run();
            }
        }
    }

    public void onKey(int keyCode) {
    }

    /**
     * Fills the screen with the base colour, then draws backgroundImage anchored at the
     * bottom-right corner.
     */
    public static void drawBase(Graphics g) {
    	g.setColor(205314);
        g.fillRect(0, 0, Display.width, Display.screenHeight);
        g.drawImage(backgroundImage, Display.width, Display.screenHeight, 40);
    }

    /**
     * Draws the ring pattern into cachedBackground, first creating a screen-sized image if there
     * is none.
     */
    public static void buildBackground() {
    	if (cachedBackground == null) {
    		cachedBackground = Image.createImage(Display.width, Display.screenHeight);
    	}
    	
    	Graphics g = cachedBackground.getGraphics();
        
        g.setColor(205314);
        g.fillRect(0, 0, Display.width, Display.screenHeight);
        
        // Starts from a 40 px circle centred at (screenWidth/2, screenHeight/2 - 20). It grows the
        // circle by 40 px on every side until its box's top-left corner is at or past the screen's
        // top-left. For a 240x320 screen, (100, 120) becomes (-20, 0) with a size of 280.
        int x = (Display.width >> 1) - 20;
        int y = (Display.screenHeight >> 1) - 20 - 20;
        int arcWidth = 40;
        int arcHeight = 40;
        // grow the centre circle outward until it covers the screen
        while(x > 0 || y > 0) {
            x -= 40;
            y -= 40;
            arcWidth += 80;
            arcHeight += 80;
        }

        // then draw alternating concentric rings back towards the centre
        int ring = 0;
        // Circles are filled largest first in alternating colours, each one inside the last. For
        // 240x320 that gives four circles at x = -20, 20, 60 and 100, the last one 40 px wide.
        while(x < Display.width / 2 && y < Display.screenHeight / 2) {
            g.setColor((ring % 2 == 0 ? 342020 : 205314));
            g.fillArc(x, y, arcWidth, arcHeight, 0, 360);
            x += 40;
            y += 40;
            arcWidth -= 80;
            arcHeight -= 80;
            ++ring;
        }
    }

    /**
     * Builds the ring image on the first call only; later calls copy it, so it keeps the screen
     * size it was built with.
     */
    public static void drawBackground(Graphics g) {
        if (cachedBackground == null) {
            cachedBackground = Image.createImage(Display.width, Display.screenHeight);
            buildBackground();
        }
        
        g.setClip(0, 0, Display.width, Display.screenHeight);
        g.drawImage(cachedBackground, 0, 0, 0);
    }

    /**
     * Draws a 2 px frame and then an inner fill, 69 px high, ending 33 px above the bottom edge.
     */
    public static void drawFooter(Graphics g) {
        g.setColor(14279153);
        g.fillRect(8, Display.screenHeight - 102, Display.width - 16, 69);
        g.setColor(4682453);
        g.fillRect(10, Display.screenHeight - 100, Display.width - 20, 65);
    }

    /**
     * The argument order is y before x. The 1 px black border is drawn just outside the filled
     * area.
     */
    public static void drawBox(Graphics g, int y, int x, int width, int height) {
        g.setColor(16776363);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
    }

    /**
     * Same frame as drawFooter but 84 px high; both panels end 33 px above the bottom edge.
     */
    public static void drawTopPanel(Graphics g, int value) {
        g.setColor(14279153);
        g.fillRect(8, Display.screenHeight - 117, Display.width - 16, 84);
        g.setColor(4682453);
        g.fillRect(10, Display.screenHeight - 115, Display.width - 20, 80);
    }

    public static void drawPanel(Graphics g) {
        g.setColor(16292506);
        g.fillRect(8, Display.screenHeight - 102, Display.width - 16, 69);
        g.setColor(13763588);
        g.fillRect(10, Display.screenHeight - 100, Display.width - 20, 65);
    }

    /**
     * Drops what lies over the current screen (dialog, popup menu, status text, pending keys),
     * as when a new round is dealt.
     */
    public static void resetAll() {
        Display.resetState();
    }
}
