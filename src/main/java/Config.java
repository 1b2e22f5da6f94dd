/*
 * Drives the room list screen. setRooms sorts the incoming room entries by level and inserts a
 * header entry before each level. It orders the rooms inside each level by room number. paint
 * draws headers and rooms, handleKeys moves the selection and sets a scroll target, and onShow
 * eases both the horizontal slide and the vertical scroll toward their targets on each frame.
 * joinSelectedRoom sends the chosen room to the server and switches to the table list, while the
 * static helpers chain the dialogs of a coin transfer through two static fields.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Config extends GameScreen {
	/**
	 * Single shared screen, created on the first getInstance call.
	 */
	private static Config instance;
	/**
	 * Loaded once in the static block; it stays null if the resource cannot be read, because the
	 * IOException is swallowed.
	 */
	private static Image roomIcon;
	/**
	 * List built by setRooms: each level contributes a header entry (state -1) followed by that
	 * level's rooms.
	 */
	private Vector rooms;
	/**
	 * Index into rooms. setRooms and update reset it to 1, the first row after the leading header,
	 * and handleKeys steps over headers.
	 */
	private int selectedIndex;
	/**
	 * Pixel position that onShow moves scrollOffset toward; handleKeys clamps it to 0..maxScroll.
	 */
	private int scrollTarget;
	private int scrollOffset;
	/**
	 * Carries the low four bits, in sixteenths of a pixel, from one frame to the next so that slow
	 * approaches still advance.
	 */
	private int scrollVelocity;
	private int scrollDelta;
	/**
	 * Set in setRooms. It is negative for short lists, and then the later clamp to 0 in handleKeys
	 * wins.
	 */
	private int maxScroll;
	public String[] roomLevelNames = { "Phòng sơ cấp", "Phòng trung cấp",
			"Phòng cao thủ" };
	public String title;
	/**
	 * Horizontal offset applied in paint; slideIn and slideOut push it off screen and onShow eases
	 * it back to 0.
	 */
	private int slideX;
	/**
	 * Read by confirmTransfer and sendTransfer, so it must hold the target before those run.
	 */
	static String transferTarget;
	static int transferAmount;
	/**
	 * Strip of 16x16 cells that paint indexes by a room's count.
	 */
	private static Image statIcon;

	static {
		try {
			roomIcon = Image.createImage("/room.png");
		} catch (IOException e) {
		}
		try {
			statIcon = Image.createImage("/stat.png");
		} catch (IOException e) {
		}
	}

	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	/**
	 * One screen width to the left; onShow then slides the screen right until slideX is 0.
	 */
	public final void slideOut() {
		slideX = -Display.width;
	}

	/**
	 * Two widths to the right; the halving in onShow brings the screen in from that side.
	 */
	public final void slideIn() {
		slideX = Display.width << 1;
	}

	/**
	 * Besides the base update, returns the list to the top and puts the selection on the first
	 * room row.
	 */
	public final void show() {
		super.show();
		scrollTarget = 0;
		scrollOffset = 0;
		selectedIndex = 1;
	}

	/**
	 * Binds the three soft keys to actions that each receive this screen.
	 */
	public Config() {
		leftCommand = new DialogButton("Menu", new FriendMenuAction(this));
		middleCommand = new DialogButton("Vào", new RefreshContactsAction(this));
		rightCommand = new DialogButton("Đóng", new OpenMainMenuAction(this));
	}

	/**
	 * Shows five label/action pairs as a menu with the first entry selected.
	 */
	public static void showTransferMenu() {
		Vector vector;
		(vector = new Vector()).addElement(new DialogButton("Xem thành tích",
				new ReturnToLobbyAction()));
		vector.addElement(new DialogButton("Top cao thủ", new CloseAction()));
		vector.addElement(new DialogButton("Top đại gia",
				new OpenRoomListAction()));
		vector.addElement(new DialogButton("Bạn bè", new LeaveRoomAction()));
		vector.addElement(new DialogButton("Chuyển tiền",
				new SendEmptyMessageAction()));
		Display.menu.show(vector, 0);
	}

	/**
	 * Opens the shared dialog in input mode 3 prefilled with s and makes it the current screen.
	 */
	protected static void openAmountPrompt(String s) {
		Display.dialog.show("Chuyển cho:", new SubmitNickAction(),
				new CloseScreenAction(), 3);
		Display.dialog.box.setText(s);
		final Dialog dialog;
		Display.activeDialog = dialog = Display.dialog;
	}

	/**
	 * Same pattern as openAmountPrompt, but uses input mode 1 and a different pair of actions.
	 */
	protected static void openAmountInput(String s) {
		Display.dialog.show("Số tiền:", new ParseRoomIdAction(),
				new JoinRoomAction(), 1);
		Display.dialog.box.setText(s);
		final Dialog dialog;
		Display.activeDialog = dialog = Display.dialog;
	}

	/**
	 * The message is built from the static target and amount. Yes and No run the paired actions,
	 * and the middle button slot is empty.
	 */
	protected static void confirmTransfer() {
		Display.messageBox.show(
				new StringBuffer("Chuyển cho: ").append(Config.transferTarget)
						.append(". ").append("Số tiền:").append(" ")
						.append(Config.transferAmount).append(".").toString(),
				new DialogButton("Có", new LeaveGameAction()), null,
				new DialogButton("Không", new ShowRoomIdAction()));
		final MessageBox messageBox;
		Display.activeDialog = messageBox = Display.messageBox;
	}

	protected static void sendTransfer() {
		Server.getInstance().sendTransfer(Config.transferTarget,
				Config.transferAmount);
	}

	protected final void joinSelectedRoom() {
		final byte state;
		// Header rows (state -1) cannot be joined, so selecting one does nothing.
		if ((state = ((RoomEntry) this.rooms.elementAt(this.selectedIndex)).state) == -1) {
			return;
		}
		Server.getInstance().joinRoom(state);
		// Opens the table list at its first entry with both scroll fields at 0, then repaints.
		TableListScreen.getInstance().slideIn();
		TableListScreen.getInstance().selectedIndex = 0;
		final TableListScreen tableList = TableListScreen.getInstance();
		TableListScreen.getInstance().scrollTarget = 0;
		tableList.scrollY = 0;
		Display.refresh();
	}

	public final void paint(final Graphics graphics) {
		graphics.setClip(0, 0, Display.width, Display.screenHeight);
		GameScreen.drawBackground(graphics);
		// Everything below is shifted by slideX. listGraphics is the same object, so the list
		// translations stack on top of this one.
		graphics.translate(this.slideX, 0);
		Fonts.title.drawString(graphics, this.title, 10, 3, 0);
		graphics.setColor(3502080);
		graphics.fillRect(0, 25, Display.width, GameScreen.rowHeight);
		Fonts.normal.drawString(graphics, "Tên phòng", 10, 28, 0);
		Fonts.normal.drawString(graphics, "Trống", Display.width - 25, 28, 2);
		final Graphics listGraphics = graphics;
		final Config self = this;
		listGraphics.translate(0, 25 + GameScreen.rowHeight);
		// The clip leaves room for the title, the column bar and 28 px at the bottom, and screens
		// narrower than 150 px get 10 px more. Example: height 320 and rowHeight 20 give
		// 320-25-28-20 = 247.
		listGraphics.setClip(0, 1, Display.width, Display.screenHeight - 25 - 28
				- GameScreen.rowHeight
				+ ((Display.width < 150) ? 10 : 0));
		// Shifting by -scrollOffset scrolls the rows while the clip stays in place.
		listGraphics.translate(0, -self.scrollOffset);
		int y = 0;
		for (int i = 0; i < self.rooms.size(); ++i) {
			if (i == self.selectedIndex) {
				listGraphics.setColor(14328855);
				listGraphics.fillRect(0, y, Display.width,
						GameScreen.rowHeight);
			}
			final RoomEntry room;
			// A header shows the level name indexed by value, draws an underline and is 3 px
			// taller than a room row.
			if ((room = (RoomEntry) self.rooms.elementAt(i)).state == -1) {
				Fonts.normal.drawString(listGraphics,
						self.roomLevelNames[room.value], 10, y + 3, 0);
				listGraphics.setColor(9361943);
				listGraphics.drawLine(10, y + 17, Display.width - 10, y + 17);
				y += GameScreen.rowHeight + 3;
			} else {
				listGraphics.drawImage(Config.roomIcon, 10, y + 2, 0);
				Fonts.normal.drawString(listGraphics,
						new StringBuffer("Phòng ").append(room.state)
								.toString(), 30, y + 2, 0);
				// Counts 0..2 select one 16-pixel cell of statIcon; for example, count 2 reads the
				// cell starting at y 32. Any other count draws no icon.
				if (room.count >= 0 && room.count <= 2) {
					listGraphics.drawRegion(Config.statIcon, 0,
							room.count << 4, 16, 16, 0, Display.width - 20,
							y + 3, 0);
				}
				y += GameScreen.rowHeight;
			}
		}

		// The translations above are not undone before the base paint runs.
		super.paint(graphics);

	}

	public final void handleKeys() {
		super.handleKeys();
		// An empty list has no room to move to.
		if (this.rooms.isEmpty()) {
			return;
		}
		int moved = 0;
		// Key slot 8 moves forward and wraps past the end to index 1. Clearing the flag makes each
		// press act once, and a header the selection lands on is skipped by one extra step.
		if (Display.keys[8]) {
			Display.keys[8] = false;
			selectedIndex++;
			if (this.selectedIndex >= this.rooms.size()) {
				this.selectedIndex = 1;
			}
			if (((RoomEntry) this.rooms.elementAt(this.selectedIndex)).state == -1) {
				this.selectedIndex++;
			}
			if (this.selectedIndex >= this.rooms.size()) {
				this.selectedIndex = 1;
			}
			moved = 1;
		} else if (Display.keys[2]) {
			// Key slot 2 moves backward and wraps below 0 to the last entry, stepping over one
			// header the same way.
			Display.keys[2] = false;
			selectedIndex--;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.rooms.size() - 1;
			}
			if (((RoomEntry) this.rooms.elementAt(this.selectedIndex)).state == -1) {
				this.selectedIndex--;
			}
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.rooms.size() - 1;
			}
			moved = 1;
		}
		if (moved != 0) {
			// Keeps the selection about two rows above the bottom of the view. Example: rowHeight
			// 20, viewHeight 200 and index 10 give 200-160 = 40.
			this.scrollTarget = this.selectedIndex * GameScreen.rowHeight
					- (Display.viewHeight - 2 * GameScreen.rowHeight);
			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}
			// At either end the offset jumps straight to the target, so a wrap-around does not
			// animate across the whole list.
			if (this.selectedIndex == this.rooms.size() - 1
					|| this.selectedIndex == 1) {
				this.scrollOffset = this.scrollTarget;
			}
		}
	}

	public final void onShow() {
		if (slideX != 0) {
			// Halves the remaining distance each frame: -240 goes to -120, -60, -30, -15, -8, -4,
			// -2, -1.
			slideX += -slideX >> 1;
		}
		// From -1 the step (1>>1) is 0 and slideX would stall, so it is snapped to 0. From the
		// positive side the arithmetic shift reaches 0 by itself.
		if (slideX == -1) {
			slideX = 0;
		}
		Config self = this;
		if (self
			.scrollOffset != self.scrollTarget) {
	    // Moves a quarter of the gap each frame in 1/16 px units. Example: a gap of 100 adds 400
	    // to the velocity and the offset moves 25; the next frame a gap of 75 adds 300, the offset
	    // moves 18 and 12 sixteenths are carried over.
	    self.scrollDelta = self.scrollTarget - self.scrollOffset << 2;
	    self.scrollVelocity += self.scrollDelta;
	    self.scrollOffset += self.scrollVelocity >> 4;
	    self.scrollVelocity &= 15;
	  }
	}

	public final void setRooms(final Vector rooms) {
		this.rooms = new Vector();
		byte lastLevel = -1;
		// Sorts the caller's vector in place by level. quickSort is not stable, so the order
		// within a level is set by the insertion below.
		quickSort(rooms, 0, rooms.size() - 1);
		for (int i = 0; i < rooms.size(); ++i) {
			byte level;
			RoomEntry room;
			// A level greater than the last one seen starts a new header, which works because the
			// input is now sorted by level.
			if (lastLevel < (level = (room = (RoomEntry) rooms.elementAt(i)).value)) {
				this.rooms.addElement(new RoomEntry((byte) -1, (byte) 0, (byte) 0,
						level));
				lastLevel = level;
			}
			RoomEntry other;
			int j;
			// find the insertion point inside the current level, ordered by room number
			for (j = this.rooms.size() - 1; j > 0
					&& ((other = (RoomEntry) this.rooms.elementAt(j)).state != -1 && other.state > room.state); --j) {
			}
			// Scans back over rooms of the current level with a larger room number and inserts
			// after the first smaller one or the header. Example: rooms 7 then 3 of level 0 give
			// header, 3, 7.
			this.rooms.insertElementAt(room, j + 1);
		}
		this.selectedIndex = 1;
		// Total list height minus a view assumed to be the screen less five rows.
		this.maxScroll = this.rooms.size() * GameScreen.rowHeight
				- (Display.screenHeight - GameScreen.rowHeight * 5);
	}

	/**
	 * Partitions around the last element's level: the left scan stops at the first value not below
	 * the pivot, the right scan stops at one not above it, and the two values are swapped until
	 * the scans cross.
	 */
	private static void quickSort(final Vector a, final int low, final int high) {
		// Ranges of zero or one element need no work, including 0..-1 from an empty vector.
		if (high - low <= 0) {
			return;
		}
		final byte pivot = ((RoomEntry) a.elementAt(high)).value;
		final int j = high;
		final int i = low;
		int positionFromStart = i - 1;
		int positionFromEnd = j;
		Vector a1 = a;
		while (true) {
			++positionFromStart;
			// This scan always stops at high at the latest, because the pivot is not less than
			// itself.
			while (((RoomEntry) a1.elementAt(positionFromStart)).value < pivot) {
				++positionFromStart;
			}
			while (positionFromEnd > 0) {
				--positionFromEnd;
				if (((RoomEntry) a1.elementAt(positionFromEnd)).value <= pivot) {
					break;
				}
			}
			// Once the scans cross, the pivot is swapped into its final slot and each side is
			// sorted recursively.
			if (positionFromStart >= positionFromEnd) {
				swap(a1, positionFromStart, j);
				final int p = positionFromStart;
				quickSort(a, i, p - 1);
				quickSort(a, p + 1, j);
				return;
			}
			swap(a1, positionFromStart, positionFromEnd);
		}
	}

	private static void swap(final Vector a, final int i1, final int i2) {
		final Object tmp = a.elementAt(i2);
		a.setElementAt(a.elementAt(i1), i2);
		a.setElementAt(tmp, i1);
	}
}
