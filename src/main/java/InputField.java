import javax.microedition.lcdui.Graphics;

/**
 * A one-line text box typed on the phone keypad. In the text modes a key pressed again within a
 * second steps through its letters in place (key 2: a, b, c, 2), any other key or a pause starts a
 * new character; '#' switches between small and capital letters. The digit mode types the digits
 * only. Printable character codes (a desktop keyboard's 'a' is 97) are typed as they are, and the
 * clear key (-8) or backspace deletes the last character.
 * Modes: 0 text, 1 digits, 2 password (typed as text, shown as '*'), 3 name (letters, digits, '.'
 * and '_', no spaces: game IDs, nicknames, table passwords).
 */
public final class InputField {
	public static final int MODE_TEXT = 0;
	public static final int MODE_DIGITS = 1;
	public static final int MODE_PASSWORD = 2;
	public static final int MODE_NAME = 3;

	/** MIDP clear key and the backspace character a desktop keyboard sends. */
	private static final int KEY_CLEAR = -8;
	private static final int KEY_BACKSPACE = 8;
	/** A second press of the same key within this time steps through its letters. */
	private static final long MULTI_TAP_MILLIS = 1000;

	/** Letters of keys 0..9 in the text and password modes; the digit comes last. */
	private static final String[] TEXT_KEYS = { " 0", ".,?!-_@1", "abc2", "def3", "ghi4", "jkl5",
			"mno6", "pqrs7", "tuv8", "wxyz9" };
	/** Keys 0 and 1 in the name mode. */
	private static final String NAME_KEY0 = "0";
	private static final String NAME_KEY1 = "._1";
	private static final String STAR_KEY = "*+-/=";

	public int x, y, width;
	/** Height of the box; LoginScreen gives fieldHeight + 2. */
	public int textY = GameScreen.fieldHeight + 2;
	/** Has the focus: takes keys and shows the cursor. */
	public boolean enabled = true;
	public boolean visible = true;
	public int mode;
	/** What a screen records as its focus when this field has it: the field itself. */
	public final InputField focusTarget;

	private final StringBuffer text = new StringBuffer();
	private int capacity = 100;
	private boolean upperCase;
	/** Key of the character still being stepped through, or 0 when none is. */
	private int tapKey;
	private int tapIndex;
	private long tapTime;

	public InputField() {
		this.focusTarget = this;
	}

	/**
	 * Sets the input mode. LoginScreen passes the mode here: 3 (name) for the game ID and 2
	 * (password) for the password.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		this.tapKey = 0;
	}

	/** Most characters the field takes; longer texts given to setText are cut. */
	public final void setCapacity(int capacity) {
		this.capacity = capacity;
		if (this.text.length() > capacity) {
			this.text.setLength(capacity);
		}
	}

	/** Fills the field with a saved value; null leaves it empty. */
	public final void setHint(String hint) {
		this.setText(hint == null ? "" : hint);
	}

	public final String getText() {
		return this.text.toString();
	}

	public final void setText(String s) {
		this.text.setLength(0);
		this.tapKey = 0;
		if (s != null) {
			this.text.append(s.length() > this.capacity ? s.substring(0, this.capacity) : s);
		}
	}

	/** Deletes the last character. */
	public final void clear() {
		if (this.text.length() > 0) {
			this.text.setLength(this.text.length() - 1);
		}
		this.tapKey = 0;
	}

	public final void handleKey(int keyCode) {
		if (!this.enabled) {
			return;
		}
		if (keyCode == KEY_CLEAR || keyCode == KEY_BACKSPACE) {
			this.clear();
			return;
		}
		if (keyCode == '#') {
			if (this.mode != MODE_DIGITS) {
				this.upperCase = !this.upperCase;
			}
			this.tapKey = 0;
			return;
		}
		String letters = this.lettersOf(keyCode);
		if (letters != null) {
			this.tap(keyCode, letters);
		} else if (keyCode >= 32 && keyCode != 127 && this.accepts((char) keyCode)) {
			this.tapKey = 0;
			this.append((char) keyCode);
		}
	}

	/** Per frame: ends the stepping through a key's letters once the pause is over. */
	public final void update() {
		if (this.tapKey != 0 && !this.tapping()) {
			this.submit();
		}
	}

	/** Accepts the character being typed, so the next press of its key starts a new one. */
	public final void submit() {
		this.tapKey = 0;
	}

	/**
	 * Draws the box, the text and, while enabled, a blinking cursor. The text that does not fit
	 * scrolls out on the left. Leaves the clip set to the box.
	 */
	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}
		int height = this.textY;
		g.setClip(this.x - 1, this.y - 1, this.width + 2, height + 2);
		g.setColor(14279153);
		g.fillRect(this.x - 1, this.y - 1, this.width + 2, height + 2);
		g.setColor(this.enabled ? 1519715 : 4017020);
		g.fillRect(this.x + 1, this.y + 1, this.width - 2, height - 2);
		String shown = this.getText();
		if (this.mode == MODE_PASSWORD) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < shown.length(); i++) {
				// the character being stepped through stays readable until the pause ends
				stars.append(i == shown.length() - 1 && this.tapping() ? shown.charAt(i) : '*');
			}
			shown = stars.toString();
		}
		Font font = Fonts.normal;
		int textWidth = font.stringWidth(shown);
		int textX = this.x + 4;
		if (textWidth > this.width - 10) {
			textX = this.x + this.width - 6 - textWidth;
		}
		int textTop = this.y + (height - font.getHeight() >> 1);
		g.setClip(this.x + 1, this.y + 1, this.width - 2, height - 2);
		font.drawString(g, shown, textX, textTop, 0);
		if (this.enabled && System.currentTimeMillis() / 500 % 2 == 0) {
			g.setColor(16777215);
			int cursorX = textX + textWidth + 1;
			g.drawLine(cursorX, textTop, cursorX, textTop + font.getHeight() - 1);
		}
	}

	/** Letters of a phone key in this mode, or null when the code is no phone key here. */
	private String lettersOf(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') {
			if (this.mode == MODE_DIGITS) {
				return String.valueOf((char) keyCode);
			}
			if (this.mode == MODE_NAME && keyCode <= '1') {
				return keyCode == '0' ? NAME_KEY0 : NAME_KEY1;
			}
			return TEXT_KEYS[keyCode - '0'];
		}
		if (keyCode == '*') {
			return this.mode == MODE_DIGITS || this.mode == MODE_NAME ? "" : STAR_KEY;
		}
		return null;
	}

	/** Types the first letter of a key, or the next one when the same key comes back in time. */
	private void tap(int keyCode, String letters) {
		if (letters.length() == 0) {
			this.tapKey = 0;
			return;
		}
		long now = System.currentTimeMillis();
		if (keyCode == this.tapKey && this.tapping() && this.text.length() > 0) {
			this.tapIndex = (this.tapIndex + 1) % letters.length();
			this.text.setCharAt(this.text.length() - 1, this.caseOf(letters.charAt(this.tapIndex)));
		} else {
			this.tapIndex = 0;
			if (!this.append(this.caseOf(letters.charAt(0)))) {
				this.tapKey = 0;
				return;
			}
		}
		this.tapKey = letters.length() > 1 ? keyCode : 0;
		this.tapTime = now;
	}

	/** Whether the last character may still change into the next letter of its key. */
	private boolean tapping() {
		return this.tapKey != 0 && System.currentTimeMillis() - this.tapTime <= MULTI_TAP_MILLIS;
	}

	private char caseOf(char c) {
		return this.upperCase ? Character.toUpperCase(c) : c;
	}

	private boolean append(char c) {
		if (this.text.length() >= this.capacity) {
			return false;
		}
		this.text.append(c);
		return true;
	}

	/** Whether a directly typed character belongs in this mode. */
	private boolean accepts(char c) {
		switch (this.mode) {
		case MODE_DIGITS:
			return c >= '0' && c <= '9';
		case MODE_NAME:
			return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.'
					|| c == '_';
		default:
			return true;
		}
	}
}
