import javax.microedition.lcdui.Graphics;

/**
 * The shared text-input dialog: a title over one InputField, "OK" on the left soft key (and on
 * fire) and "Đóng" on the right. Callers run show and then make it Display.activeDialog
 * themselves.
 */
public final class Dialog extends SoftKeyScreen {
	public final InputField box = new InputField();
	private String title = "";

	/**
	 * Empties the box and sets its mode (0 text, 1 digits, 2 password, 3 name; see InputField);
	 * callers that pre-fill it call box.setText afterwards.
	 */
	public final void show(String title, Action ok, Action cancel, int mode) {
		this.title = title;
		this.leftCommand = new DialogButton("OK", ok);
		this.middleCommand = new DialogButton("", ok);
		this.rightCommand = new DialogButton("Đóng", cancel);
		this.box.setText("");
		this.box.setMode(mode);
		this.box.enabled = true;
	}

	/**
	 * Draws the panel, the title and the box above the soft keys. Example: a 320 px screen with a
	 * 15 px font puts the title at y 224 and a 21 px box at y 243.
	 */
	public final void paintCommands(Graphics g) {
		GameScreen.drawFooter(g);
		Font font = Fonts.normal;
		int top = Display.screenHeight - 102 + 6;
		g.setClip(12, top, Display.width - 24, font.getHeight());
		font.drawString(g, this.title, 16, top, 0);
		this.box.x = 16;
		this.box.y = top + font.getHeight() + 4;
		this.box.width = Display.width - 32;
		this.box.textY = font.getHeight() + 6;
		this.box.paint(g);
		super.paintCommands(g);
	}

	/** Typed keys go to the box. */
	public final void onKey(int keyCode) {
		this.box.handleKey(keyCode);
	}

	public final void handleCommandKeys() {
		this.box.update();
		super.handleCommandKeys();
	}
}
