/*
 * The game's text faces, ready as soon as the class loads (GameScreen's static footerHeight reads
 * one). title: screen titles; normal: body text and soft-key labels; small: coins and table
 * numbers; big: the turn countdown; highlight: the name of the player whose turn it is.
 */
public final class Fonts {
    public static final Font title = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xFFFF00);
    public static final Font normal = new Font(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xFFFFFF);
    public static final Font small = new Font(javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL, 0xFFFFFF);
    public static final Font big = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE, 0xFFFF00);
    public static final Font highlight = new Font(javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM, 0xFFFF00);
}
