/*
 * Short-lived text that drifts vertically. Each update ages it, removes it from Display's
 * floating-text list once it passes 30 updates, and moves it by speed pixels on even frames; a
 * negative speed moves it up.
 */
import javax.microedition.lcdui.Graphics;

public final class FloatingText {
    private String text;
    private int posX;
    private int posY;
    private int age;
    private int speed;

    public FloatingText(int posX, int posY, String text, int speed) {
        this.speed = speed;
        this.posX = posX;
        this.posY = posY;
        this.text = text;
        age = 0;
    }

    public final void update() {
        age++;
        // Removal happens on the 31st update, and that same call can still move the text once
        // more.
        if (age > 30) {
            Display.floatingTexts.removeElement(this);
        }
        if (Display.frame % 2 == 0) {
            posY += speed;
        }
    }

    public final void draw(Graphics g) {
        Font font = Fonts.normal;
        String s = text;
        int x = posX;
        font.drawString(g, s, x, this.posY, 2);
    }
}
