/*
 * Draws an avatar as a framed icon cut from one of two vertical sprite strips, and animates it
 * toward a target point. Callers set targetX and targetY and call step once per frame. step eases
 * the position, shrinks an enlarged size back to 24, and reports through moving whether motion is
 * still under way. drawSmall or drawLarge then paints at the current x, y.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AvatarToken {
    int avatarIndex;
    String name;
    int x;
    int y;
    int targetX;
    int targetY;
    /**
     * Half-width of the large icon area; values above 24 shrink by 2 per step and shake the icon
     * in drawLarge.
     */
    public int size=24;
    public boolean moving;
    /**
     * Shared by all tokens; if either resource fails to load, the error is only printed and the
     * field stays null.
     */
    private static Image bigIcon;
    private static Image smallIcon;

    static {
        try {
            bigIcon = Image.createImage("/iconbig.png");
            smallIcon = Image.createImage("/iconsmall.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public AvatarToken(int avatarIndex, String name, int x, int y, int targetX, int targetY) {
        this.avatarIndex = avatarIndex;
        this.name = name;
        this.x = x;
        this.y = y;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public final void drawSmall(Graphics graphics) {
    	graphics.setColor(11184810);
    	// Outer 36x36 frame, then a 32x32 fill, both centered on x, y.
    	graphics.fillRect(this.x - 16 - 2, this.y - 16 - 2, 32 + 4, 32 + 4);
        graphics.setColor(5526997);
        graphics.fillRect(this.x - 16, this.y - 16, 32, 32);
        // Each avatar occupies a 32-pixel band of the small strip: avatarIndex << 5 is index times
        // 32, so index 3 starts at row 96.
        graphics.drawRegion(smallIcon, 0, this.avatarIndex << 5, 32, 32, 0, this.x, this.y, 3); // 3: Graphics.HCENTER | Graphics.VCENTER position
    }

    public final void drawLarge(Graphics graphics) {
        // Nền trắng
    	graphics.setColor(16777215);
        // The frame is 2 px larger than the icon area on each side; with size 24 it is a 52x52 box
        // around a 48x48 area.
        graphics.fillRect(this.x - (this.size + 2), this.y - (this.size + 2), (this.size + 2)*2, (this.size + 2)*2);
        // Nền icon
        graphics.setColor(6382330);
        graphics.fillRect(this.x - this.size, this.y - this.size, this.size*2, this.size*2);
        // nextInt needs a positive bound, so size must be at least 24. At 24 the offset is always
        // 0; at 30 the icon shifts by 0 to 6 px on each paint, which shakes it while size shrinks.
        graphics.drawRegion(bigIcon, 0, this.avatarIndex * 48, 48, 48, 0, this.x + MainMenuScreen.rng.nextInt(this.size - 23), this.y + MainMenuScreen.rng.nextInt(this.size - 23), 3);
    }

    /**
     * Call once per frame. moving becomes false only on the call after the target is reached, so
     * it is still true on the frame where the token arrives.
     */
    public final void step() {
    	if(this.size>24){
    		this.size -=2;
    	}
        if (this.x == this.targetX && this.y == this.targetY) {
            this.moving = false;
        } else {
            // Only the x gap is tested: a horizontal distance over 200 moves both coordinates
            // straight to the target.
            if (abs(this.x - this.targetX) > 200) {
                this.x = this.targetX;
                this.y = this.targetY;
            } else {
                // Each step covers a third of the remaining gap, rounded toward zero. From x 0 to
                // 30 the positions run 10, 16, 20, 23, and then 25 snaps to 30.
                this.x += (this.targetX - this.x) / 3;
                this.y += (this.targetY - this.y) / 3;
                // Snapping inside 6 px ends the approach, because once the gap is under 3 the
                // division by 3 would add nothing.
                if (abs(this.x - this.targetX) < 6) {
                    this.x = this.targetX;
                }

                if (abs(this.y - this.targetY) < 6) {
                    this.y = this.targetY;
                }

                this.moving = true;
            }

        }
    }

    private static int abs(int value) {
        return value > 0 ? value : -value;
    }
}
