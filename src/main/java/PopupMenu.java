/*
 * Sizes, positions and paints a vertical popup of DialogButton labels, with soft-key captions
 * along the bottom. show must run before paint, because it stores the items and computes the box
 * from them. paint highlights the row at selectedIndex, which show resets to 0.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PopupMenu {
    public Vector items;
    public int selectedIndex;
    private int left;
    public int top;
    public int bottomY;
    private int width;
    private int height;
    public boolean visible;

    /**
     * Width is the widest label plus 10, with a minimum of 100; height is one lineHeight per item
     * plus 4. align 0 puts the box 2 px from the left, 1 puts it 2 px from the right, and any
     * other value centers it. Example: 3 items, lineHeight 20, a 320-px screen: height 64, top 320
     * - 27 - 64 = 229.
     */
    public final void show(Vector items, int align) {
        this.items = items;
        this.width = 0;
        this.height = 0;

        int labelWidth;
        for(int i = 0; i < items.size(); ++i) {
            DialogButton item = (DialogButton)items.elementAt(i);
            if((labelWidth = Fonts.normal.stringWidth(item.label)) > this.width) {
                this.width = labelWidth;
            }

            this.height += GameScreen.lineHeight;
        }

        this.width += 10;
        if(this.width < 100) {
            this.width = 100;
        }

        this.height += 4;
        if(align == 0) {
            this.left = 2;
        } else if(align == 1) {
            this.left = Display.width - this.width - 2;
        } else {
            this.left = (Display.width >> 1) - (this.width >> 1);
        }

        this.top = Display.screenHeight - 27 - this.height;
        // On screens under 200 px tall, the box moves 10 px lower.
        if(Display.screenHeight < 200) {
            this.top += 10;
        }

        this.bottomY = Display.screenHeight - GameScreen.lineHeight;
        this.visible = true;
        this.selectedIndex = 0;
    }

    public final void paint(Graphics graphics) {
        // Drops any translation left by the caller, so the clip and fills use screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // The clip is 1 px wider and taller than the box with its 2-px border.
        graphics.setClip(this.left - 2, this.top - 2, this.width + 4 + 1, this.height + 4 + 1);
        graphics.setColor(14279153);
        graphics.fillRect(this.left - 2, this.top - 2, this.width + 4, this.height + 4);
        graphics.setColor(4682453);
        graphics.fillRect(this.left, this.bottomY, this.width, this.height);
        // Rows are drawn relative to this origin, 5 px in from the box's left edge.
        graphics.translate(this.left + 5, this.bottomY + 2);

        for(int i = 0; i < this.items.size(); ++i) {
            graphics.setColor(0);
            if(i == this.selectedIndex) {
                graphics.setColor(14328855);
                // Highlight bar for the selected row, drawn before its label so the text sits on
                // top.
                graphics.fillRect(-3, i * GameScreen.lineHeight, this.width - 3 - 1, GameScreen.lineHeight);
            }
            DialogButton item =  (DialogButton)this.items.elementAt(i);
            Fonts.normal.drawString(graphics, item.label, 0, 3 + i * GameScreen.lineHeight, 0);
        }

        // Clears the translation and widens the clip so the soft-key bar can be drawn anywhere on
        // the screen.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(-1000, -1000, 2000, 2000);
        int yOffset;
        int bottomMargin;
        // Screens taller than 200 px keep the bar in place with a 5-px margin; shorter ones shift
        // it down 10 px with a 10-px margin.
        if(Display.screenHeight > 200) {
            yOffset = 0;
            bottomMargin = 5;
        } else {
            yOffset = 10;
            bottomMargin = 10;
        }

        // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, which pins the image to the bottom-right
        // corner.
        graphics.drawImage(GameScreen.bottomImage, Display.width, Display.screenHeight + yOffset, 40);
        Fonts.normal.drawString(graphics, "Chọn", 5, Display.screenHeight - Fonts.normal.getHeight() - bottomMargin + yOffset, 0);
        Fonts.normal.drawString(graphics, "Không", Display.width - 5, Display.screenHeight - Fonts.normal.getHeight() - bottomMargin + yOffset, 1);
    }
}
