/*
 * Plain record of a table's id, name, image, level and raw bytes.
 */
import javax.microedition.lcdui.Image;

public final class TableInfo {
	public short id;
	public String name;
	public Image image;
	public int level;
	public byte[] data;
}
