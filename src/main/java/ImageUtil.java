/*
 * Loads an image resource by path; if creation throws, it prints the path and returns null, so
 * callers must handle a null image.
 */
import javax.microedition.lcdui.Image;

public final class ImageUtil {
    public static final Image loadImage(String fileName) {
        Image img = null;

        try
        {
            img = Image.createImage(fileName);
        }
        catch(Exception err)
        {
            System.out.println("error: " + fileName);
        }
        return img;
    }
}
