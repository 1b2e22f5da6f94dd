import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Holds the avatar entries by id and the saved settings. get never returns null: an avatar that
 * has not arrived yet gets an entry without an image. Each setting lives in its own record store
 * named "vt" + key (record 1 holds the UTF-8 value), as ServerSession keeps the server address.
 */
public final class CardImages {
	private static final Hashtable avatars = new Hashtable();
	private static final Hashtable settings = new Hashtable();

	public static TableInfo get(short id) {
		Short key = new Short(id);
		TableInfo info = (TableInfo) avatars.get(key);
		if (info == null) {
			info = new TableInfo();
			info.id = id;
			avatars.put(key, info);
		}
		return info;
	}

	/**
	 * Stores the entry under its id, replacing any earlier one.
	 */
	public static void add(TableInfo info) {
		avatars.put(new Short(info.id), info);
	}

	/**
	 * Remembers the setting and writes it to its record store at once.
	 */
	public static void put(String key, String value) {
		settings.put(key, value);
		write(key, value);
	}

	/**
	 * The saved value, or null when the setting was never saved.
	 */
	public static String load(String key) {
		String value = (String) settings.get(key);
		if (value != null) {
			return value;
		}
		try {
			RecordStore rs = RecordStore.openRecordStore("vt" + key, false);
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			value = new String(data, "UTF-8");
			settings.put(key, value);
			return value;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes every setting of this session to its record store.
	 */
	public static void save() {
		for (Enumeration keys = settings.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			write(key, (String) settings.get(key));
		}
	}

	private static void write(String key, String value) {
		try {
			byte[] data = value.getBytes("UTF-8");
			RecordStore rs = RecordStore.openRecordStore("vt" + key, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
