/*
 * Base for drawable items: subclasses must implement paint, and update does nothing unless
 * overridden.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public abstract void paint(Graphics g);

    public void update() {
    }
}
