/*
 * One text face of the game: a MIDP font drawn in its own colour. Callers pass a simple anchor
 * (0 left, 1 right-aligned at x, 2 centred at x); y is the top of the text. The colour the
 * Graphics had before is put back after drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Font {
    private final javax.microedition.lcdui.Font face;
    private final int color;

    public Font(int style, int size, int color) {
        this.face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, size);
        this.color = color;
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        int previous = g.getColor();
        g.setColor(this.color);
        g.setFont(this.face);
        int horizontal = anchor == 1 ? Graphics.RIGHT : (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT);
        g.drawString(s, x, y, Graphics.TOP | horizontal);
        g.setColor(previous);
    }

    public final int getHeight() {
        return this.face.getHeight();
    }

    public final int stringWidth(String s) {
        return this.face.stringWidth(s);
    }

    /**
     * Word-wraps text to lines no wider than maxWidth, breaking at spaces and at '\n'; a word
     * wider than the line is cut between characters. Always returns at least one line.
     */
    public final String[] splitLines(String text, int maxWidth) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            this.wrapParagraph(end < 0 ? text.substring(start) : text.substring(start, end), maxWidth, lines);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void wrapParagraph(String paragraph, int maxWidth, Vector lines) {
        String line = "";
        int i = 0;
        int length = paragraph.length();
        while (i < length) {
            int space = paragraph.indexOf(' ', i);
            if (space < 0) {
                space = length;
            }
            String word = paragraph.substring(i, space);
            i = space + 1;
            if (word.length() == 0) {
                continue;
            }
            String joined = line.length() == 0 ? word : line + " " + word;
            if (this.face.stringWidth(joined) <= maxWidth) {
                line = joined;
                continue;
            }
            if (line.length() > 0) {
                lines.addElement(line);
            }
            while (word.length() > 1 && this.face.stringWidth(word) > maxWidth) {
                int cut = word.length() - 1;
                while (cut > 1 && this.face.stringWidth(word.substring(0, cut)) > maxWidth) {
                    cut--;
                }
                lines.addElement(word.substring(0, cut));
                word = word.substring(cut);
            }
            line = word;
        }
        lines.addElement(line);
    }
}
