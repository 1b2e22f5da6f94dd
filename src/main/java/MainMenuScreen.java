/*
 * Main menu that shows eight labelled tokens as a carousel and turns the chosen one into a server
 * command or another screen. Left and right keys give every token a new target at a neighbour's
 * current position. onShow steps each token every frame and sets hasPendingAction while any token
 * is still moving, so keys are ignored and no token is drawn large until the carousel settles.
 * activateItem dispatches on the selected token's avatarIndex, not on its array position. paint
 * also bounces bobPhase back and forth across the indexes of angles.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends GameScreen {
	private AvatarToken[] items;
	public static Random rng = new Random();
	/**
	 * True while any token is still moving; recomputed by onShow each frame and used to block
	 * rotation and the enlarged drawing.
	 */
	private boolean hasPendingAction;
	private int[] angles;
	private int bobPhase;
	private int bobStep;
	/**
	 * Index into items, not an avatarIndex; wraps at both ends.
	 */
	private int selectedIndex;
	private int blinkFrame;

	/**
	 * Used by the avatarIndex 4 token: logs out before closing the current screen.
	 */
	public static void reloadNetwork() {
		Server.getInstance().logout();
		Display.closeScreen();
	}

	public final void handleKeys() {
		super.handleKeys();
		MainMenuScreen self;
		// Left key: the selection moves to the previous token, and each token takes the current
		// position of the next one (the last takes token 0's), so the newly selected token slides
		// into the slot the old one held.
		if (Display.heldKeys[4] && !hasPendingAction) {
			self = this;
			--self.selectedIndex;
			if (self.selectedIndex < 0) {
				self.selectedIndex = self.items.length - 1;
			}

			for (int i = 0; i < self.items.length; ++i) {
				int nextIdx = i - 1;
				if (nextIdx == -1) {
					nextIdx = self.items.length - 1;
				}

				self.items[nextIdx].targetX = self.items[i].x;
				self.items[nextIdx].targetY = self.items[i].y;
				self.items[nextIdx].moving = true;
			}
		}

		// Right key mirrors the left: each token takes the position of the previous one (token 0
		// takes the last one's), and the selection moves forward.
		if (Display.heldKeys[6] && !hasPendingAction) {
			self = this;
			++self.selectedIndex;
			if (self.selectedIndex >= self.items.length) {
				self.selectedIndex = 0;
			}

			for (int i = 0; i < self.items.length; ++i) {
				int nextIdx = i + 1;
				if (nextIdx == self.items.length) {
					nextIdx = 0;
				}

				self.items[nextIdx].targetX = self.items[i].x;
				self.items[nextIdx].targetY = self.items[i].y;
				self.items[nextIdx].moving = true;
			}
		}

	}

	public MainMenuScreen() {
		// Index 3 is left at 0, so angles reads -3..3 and has 7 entries; paint's bounce runs over
		// indexes 0..6.
		int[] anglesInit = new int[7];
		anglesInit[0] = -3;
		anglesInit[1] = -2;
		anglesInit[2] = -1;
		anglesInit[4] = 1;
		anglesInit[5] = 2;
		anglesInit[6] = 3;
		angles = anglesInit;
		bobPhase = 1;
		bobStep = 1;
		selectedIndex = 2;

		new Vector();
		items = new AvatarToken[]{
				new AvatarToken(4, "NẠP TIỀN", 0, 44, 0, 44),
				new AvatarToken(9, "PHỎM", 51, 22, 51, 22),
				new AvatarToken(0, "TIẾN LÊN", 105, 4, 105, 4),
				new AvatarToken(1, "BINH", 158, 9, 158, 9),
				new AvatarToken(6, "BẢN THÂN", 209, 29, 209, 29),
				new AvatarToken(7, "CẤU HÌNH", 261, 38, 261, 38),
				new AvatarToken(8, "TIN NHẮN", 325, 28, 325, 28),
				new AvatarToken(5, "BẠN BÈ", 377, 7, 377, 7)
		};

		// Each target is shifted 20 left and down by centerY before layoutItems offsets the start
		// positions. For example, a target of (51, 22) becomes (31, 22 + centerY), and the token
		// starts at (-159, 82 + centerY).
		for (int i = 0; i < items.length; ++i) {
			items[i].targetY += Display.centerY;
			items[i].targetX -= 20;
		}

		layoutItems();
		MainMenuChooseAction chooseAction = new MainMenuChooseAction(this);
		leftCommand = new DialogButton("Chọn", chooseAction);
		middleCommand = new DialogButton("", chooseAction);
		rightCommand = new DialogButton("Thoát", new MainMenuExitAction(this));
	}

	/**
	 * Yes is wired to both the left and middle buttons, so either one runs ExitGameAction; No runs
	 * ResetStateAction.
	 */
	protected final void confirmExit() {
		ExitGameAction confirmAction = new ExitGameAction(this);
		Display.messageBox.show("Bạn có muốn thoát?", new DialogButton("Có", confirmAction),
				new DialogButton("", confirmAction), new DialogButton("Không", new ResetStateAction(this)));
		Display.activeDialog = Display.messageBox;
	}

	/**
	 * Places every token 190 left of and 60 below its target; show calls this on every entry, so
	 * the carousel starts out of place again each time.
	 */
	private void layoutItems() {
		for (int i = 0; i < items.length; ++i) {
			items[i].x = items[i].targetX - 190;
			items[i].y = items[i].targetY + 60;
		}

	}

	/**
	 * Game tokens send a command number and close this screen: avatarIndex 0 sends 3, 1 sends 2, 2
	 * sends 1, 3 sends 5 and 9 sends 7. The other tokens request data or open screens.
	 */
	protected final void activateItem() {
		switch (items[selectedIndex].avatarIndex) {
			case 0:
				Server.getInstance().sendCommand(3);
				Display.closeScreen();
				return;
			case 1:
				Server.getInstance().sendCommand(2);
				Display.closeScreen();
				return;
			case 2:
				Server.getInstance().sendCommand(1);
				Display.closeScreen();
				return;
			case 3:
				Server.getInstance().sendCommand(5);
				Display.closeScreen();
				return;
			case 4:
				reloadNetwork();
				return;
			case 5:
				Server.getInstance().requestFriends();
				Display.showStatus("Lấy danh sách bạn bè..");
				return;
			case 6:
				Server.getInstance().requestInfo();
				Display.showStatus("Đang lấy thông tin");
				return;
			case 7:
				Display.settingsScreen.open();
				return;
			case 8:
				Display.messageScreen.open(this);
				return;
			case 9:
				Server.getInstance().sendCommand(7);
				Display.closeScreen();
			default:
		}
	}

	public final void onShow() {
		// Every tenth frame, blinkFrame toggles between 0 and 1 and the selected token's size is
		// set to 30.
		if (Display.frame % 10 == 0) {
			++blinkFrame;
			if (blinkFrame > 1) {
				blinkFrame = 0;
			}

			items[selectedIndex].size = 30;
		}

		hasPendingAction = false;

		for (int i = 0; i < items.length; ++i) {
			items[i].step();
			if (items[i].moving) {
				hasPendingAction = true;
			}
		}

		// Also animates the shared login logo, which show resets to y -50.
		Display.loginScreen.moveLogo();
	}

	public final void show() {
		LoginScreen loginScreen = Display.loginScreen;
		loginScreen.logoY = -50;
		layoutItems();
		super.show();
	}

	public final void paint(Graphics g) {
		drawBackground(g);
		Fonts.normal.drawString(g, "1.7.7", Display.width - 2, 2, 1);
		Display.loginScreen.drawLogo(g);

		for (int i = 0; i < items.length; ++i) {
			// The selected token is drawn large only once no token is moving.
			if (i == selectedIndex && !hasPendingAction) {
				items[i].drawLarge(g);
			} else {
				items[i].drawSmall(g);
			}
		}

		// Starting at 1 with step 1, bobPhase climbs to 6, where the step flips, then falls to 0
		// and flips again.
		bobPhase += bobStep;
		if (bobPhase == angles.length - 1 || bobPhase == 0) {
			bobStep = -bobStep;
		}

		Fonts.title.drawString(g, items[selectedIndex].name, 90, Display.centerY + 60, 2);
		super.paint(g);
	}
}
