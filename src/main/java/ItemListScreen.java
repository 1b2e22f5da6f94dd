/*
 * Soft-key screen that draws one 40-pixel row for each entry in names. Each row has an icon, the
 * name with a fixed suffix and a fixed second line. The soft keys are drawn after the rows so they
 * sit on top, and the middle OK button runs ClearDialogAction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends SoftKeyScreen {
    /** The names listed, one row each. */
    public Vector names = new Vector();

    public ItemListScreen() {
        super.middleCommand = new DialogButton("OK", new ClearDialogAction());
    }

    public final void paintCommands(Graphics g) {
        GameScreen.drawTopPanel(g, 80);
        // Rows start 110 px above the bottom edge; on a 320 px screen three names sit at y 210,
        // 250 and 290.
        int y = Display.screenHeight - 110;
        int index = 0;
        while (index < this.names.size()) {
            Image bg = CardImages.get((short) 0).image;
            // The icon is skipped while its image is not loaded, but the text lines are still
            // drawn.
            if (bg != null) {
                g.drawImage(bg, 12, y, 0);
            }
            String s = new StringBuffer(String.valueOf(this.names.elementAt(index))).append(": Hòa").toString();
            Fonts.small.drawString(g, s, 40, y + 3, 0);
            String der = "Tiền, cấp không đổi";
            Fonts.small.drawString(g, der, 40, y + 20, 0);
            y += 40;
            index++;
        }
        super.paintCommands(g);
    }

    public final void handleCommandKeys() {
        super.handleCommandKeys();
    }
}
