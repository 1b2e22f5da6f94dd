/*
 * Grid of tables in a room, drawn in 55-pixel cells with as many columns as fit the screen width
 * and centred by gridOffsetX. One shared instance is created lazily by getInstance. setTables
 * supplies the SeatInfo list and computes maxScroll, and the list must be set before paint or key
 * handling. Arrow keys move the selection by one cell or one row with wraparound and set a clamped
 * scroll target that onShow eases toward; slideIn and slideOut set a horizontal offset that onShow
 * halves back to zero. Joining checks the room type's limit, the player's coins and the lock flag
 * before asking the server.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TableListScreen extends GameScreen {
	private static TableListScreen instance;
	public String title;
	public int roomType;
	private static Image[] tableIcons;
	private static Image lockIcon;
	private static Image[] statusIcons;
	private static Image playIcon;
	/**
	 * For example, width 240 gives 4 columns (220 pixels), and gridOffsetX is (240 - 220) >> 1 =
	 * 10.
	 */
	private int columns = Display.width / 55;
	private int gridOffsetX = Display.width - columns * 55 >> 1;
	Vector tables;
	int selectedIndex;
	public int scrollTarget;
	public int scrollY;
	private int scrollVelocity;
	private int scrollAccel;
	private int maxScroll;
	private int slideOffset;
	public byte tableKind;
	int pendingIndex;

	static {
		try {
			tableIcons = new Image[5];
			statusIcons = new Image[3];

			// statusIcons is filled only for i < 3, so it holds 3 images against 5 in tableIcons.
			// joinSelectedTable refuses tableId 2 and above in room type 0 and 4 and above in room
			// type 1, which are exactly the indexes these arrays lack.
			for (int i = 0; i < 5; i++) {
				tableIcons[i] = Image.createImage("/t" + i + ".png");
				if (i < 3) {
					statusIcons[i] = Image.createImage("/" + i + "ng.png");
				}
			}

			lockIcon = Image.createImage("/lock.png");
			playIcon = ImageUtil.loadImage("/play.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static TableListScreen getInstance() {
		if (instance == null) {
			instance = new TableListScreen();
		}

		return instance;
	}

	public final void slideOut() {
		// Starts the grid one screen width to the left; onShow halves the offset back to 0.
		slideOffset = -Display.width;
	}

	public final void slideIn() {
		// Starts the grid two screen widths to the right, from where it eases in.
		slideOffset = Display.width << 1;
	}

	public TableListScreen() {
		leftCommand = new DialogButton("Menu", new TableListMenuAction(this));
		middleCommand = new DialogButton("Vào", new JoinTableAction(this));
		rightCommand = new DialogButton("Đóng", new CloseTableListAction(this));
	}

	protected final void showPasswordPrompt() {
		Display.dialog.show("Password (nếu có):", new SubmitAction(this), new CancelDialogAction(this), 0);
		Display.activeDialog = Display.dialog;
	}

	protected final void joinSelectedTable() {
		SeatInfo tableData = (SeatInfo) tables.elementAt(selectedIndex);
		boolean fullTable = false;
		// roomType 1 refuses tableId 4 and above, and roomType 0 refuses 2 and above; any other
		// roomType has no limit here.
		if (roomType == 1 && tableData.tableId >= 4) {
			fullTable = true;
		}

		if (roomType == 0 && tableData.tableId >= 2) {
			fullTable = true;
		}

		if (fullTable) {
			Display.showMessage("Không thể vào bàn này");
			return;
		}

		// With too few coins, a top-up is offered instead of joining.
		if (tableData.coins > GameMidlet.player.coins) {
			ExitAction3 purchaseAction = new ExitAction3(this);
			Display.messageBox.show("Bạn không đủ tiền. Bạn muốn nạp xu?", new DialogButton("Nạp", purchaseAction),
					new DialogButton("", purchaseAction), new DialogButton("Không", new CancelAction3(this)));
			Display.activeDialog = Display.messageBox;
		} else {
			// ready marks a locked table (paint draws lockIcon for it), so a password is asked;
			// otherwise the join is sent with an empty password.
			if (tableData.ready) {
				Display.dialog.show("Password:", new EnterTableWithPasswordAction(this), new DismissDialogAction(this),
						0);
				Display.activeDialog = Display.dialog;
			} else {
				Server.getInstance().joinTable(tableKind, tableData.slotId, "");
				Display.showStatus("Vào bàn");
			}
		}
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, Display.width, Display.screenHeight);
		GameScreen.drawBackground(g);
		// The title is drawn before the translate, so it does not slide with the grid.
		Fonts.title.drawString(g, title + " " + tableKind, 10, 3, 0);
		g.translate(slideOffset, 0);
		paintTables(g);
		super.paint(g);
	}

	private void paintTables(Graphics g) {
		g.translate(0, GameScreen.headerHeight + 5);
		// Screens narrower than 150 pixels get 10 extra pixels of clip height.
		g.setClip(0, 1, Display.width, Display.screenHeight - 28 - GameScreen.headerHeight
				+ (Display.width < 150 ? 10 : 0));
		g.translate(0, -scrollY);
		for (int i = 0; i < tables.size(); i++) {
			// Index i sits in column i % columns and row i / columns; for example, with 4 columns
			// index 6 is drawn at x 110 + gridOffsetX, y 57.
			int tableX = i % columns;
			int tableY = i / columns;
			int x = tableX * 55 + gridOffsetX;
			int y = tableY * 55 + 2;
			if (i == selectedIndex) {
				g.setColor(16772846);
				g.drawRect(x, y, 54, 52);
			}

			SeatInfo data = (SeatInfo) tables.elementAt(i);
			// Room type 0 draws a status icon and type 1 a table icon, plus the seat number when
			// it is below 4; other types draw neither.
			switch (roomType) {
				case 0:
					g.drawImage(statusIcons[data.tableId], x + 27, y + 14, 17);
					break;
				case 1:
					g.drawImage(tableIcons[data.tableId], x + 27, y + 4, 17);
					if (data.seatIndex < 4) {
						Fonts.small.drawString(g, data.seatIndex + "", x + 6, y + 42, 0);
					}
			}

			if (data.online) {
				g.drawImage(playIcon, x + 11, y + 42, 0);
			}

			if (data.ready) {
				g.drawImage(lockIcon, x + 2, y + 2, 0);
			}

			Fonts.small.drawString(g, "" + data.slotId, x + 27, y + 21, 2);
			// The nickname is drawn only when the table's coins are above 0.
			if (data.coins > 0) {
				Fonts.small.drawString(g, data.nickname, x + 49, y + 42, 1);
			}
		}
	}

	public final void handleKeys() {
		super.handleKeys();
		boolean moved = false;
		if (Display.keys[8]) {
			Display.keys[8] = false;
			// Down moves one row; going past the end wraps to index 0, not to the same column.
			selectedIndex = selectedIndex + columns;
			if (selectedIndex >= tables.size()) {
				selectedIndex = 0;
			}

			moved = true;
		} else if (Display.keys[2]) {
			Display.keys[2] = false;
			// Up moves one row; going past the start wraps to the last index, not to the same
			// column.
			selectedIndex = selectedIndex - columns;
			if (selectedIndex < 0) {
				selectedIndex = tables.size() - 1;
			}

			moved = true;
		} else if (Display.keys[6]) {
			Display.keys[6] = false;
			++selectedIndex;
			if (selectedIndex >= tables.size()) {
				selectedIndex = 0;
			}

			moved = true;
		} else if (Display.keys[4]) {
			Display.keys[4] = false;
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = tables.size() - 1;
			}

			moved = true;
		}

		if (moved) {
			// Example: index 9 with 4 columns is row 2, so 112 - (160 - 2*20) = -8, which the
			// clamp raises to 0.
			scrollTarget = (selectedIndex / columns) * 55 + 2 - (Display.centerY - 2 * GameScreen.headerHeight);
			if (scrollTarget > maxScroll) {
				scrollTarget = maxScroll;
			}

			if (scrollTarget < 0) {
				scrollTarget = 0;
			}

			// On the first or last index, scrollY snaps to the target instead of easing there.
			if (selectedIndex == tables.size() - 1 || selectedIndex == 0) {
				scrollY = scrollTarget;
			}
		}

	}

	/**
	 * selectedIndex and scroll are left as they are. rows is the ceiling of size/columns: 9 tables
	 * in 4 columns give 3 rows and maxScroll 165 - (screenHeight - 52). maxScroll can be negative
	 * here, and handleKeys then still raises the target to 0.
	 */
	public final void setTables(Vector tables) {
		this.tables = tables;
		int rows = tables.size() / columns;
		if (tables.size() % columns != 0) {
			++rows;
		}

		maxScroll = rows * 55 - (Display.screenHeight - 52);
	}

	public final void onShow() {
		// ease the horizontal slide offset back to zero
		if (slideOffset != 0) {
			slideOffset += -slideOffset >> 1;
		}

		// -1 cannot be halved away, since -(-1) >> 1 is 0, so it is cleared here.
		if (slideOffset == -1) {
			slideOffset = 0;
		}

		// move the scroll position toward the target in 1/16 steps
		if (scrollY != scrollTarget) {
			// Adds a quarter of the remaining distance plus the carried fraction each frame,
			// keeping the low 4 bits of velocity as the fraction.
			scrollAccel = scrollTarget - scrollY << 2;
			scrollVelocity += scrollAccel;
			scrollY += scrollVelocity >> 4;
			scrollVelocity &= 15;
		}

	}

	/**
	 * Opens the shared input dialog for the given screen and makes it active, passing 1 as its
	 * last argument where the password prompts pass 0.
	 */
	static void showSeatCountDialog(TableListScreen screen) {
		Display.dialog.show("Đến bàn số..", new ConfirmSeatCountAction(screen), new CancelDialogAction(screen), 1);
		Display.activeDialog = Display.dialog;
	}

	/**
	 * Asks the server to join the room numbered by the screen's tableKind and shows a status line
	 * while waiting.
	 */
	static void reloadTables(TableListScreen screen) {
		Server.getInstance().joinRoom(screen.tableKind);
		Display.showStatus("Lấy danh sách phòng..");
	}
}
