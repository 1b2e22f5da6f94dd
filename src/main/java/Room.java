/*
 * Runs the client side of one four-seat card table for a meld game: seating, the player's own
 * hand, discard piles, eaten cards, laid-down melds, per-turn timing and round results. Server
 * replies come in through the public on* methods, such as onJoin, onDeal, onDiscard, onEatResult,
 * onDrawCard, onLayDown and onRoundEnd. These update per-seat arrays that share one seat index,
 * the index into players. Key handling and the static action helpers edit handCardList and send
 * requests through RoomClient or Server, usually showing the wait command until the reply arrives.
 * Each frame onShow advances the flying-card animations and the turn timer, and paint maps every
 * seat to a screen position through seatLayout before drawing.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Room extends GameScreen implements TextInputListener {

	/**
	 * Shared instance that getInstance creates on its first call and returns on every later call.
	 */
	private static Room instance;

	// True while a round is in progress
	private boolean playing;

	/**
	 * Seat-indexed PlayerSlot entries supplied by onJoin; a seat whose id is -1 is empty. Every
	 * per-seat array in this class uses the same index.
	 */
	public Vector players;

	/**
	 * Room and table ids are sent with every RoomClient and Server request and are shown by
	 * paintStatus.
	 */
	public byte roomId;

	public byte tableId;

	/**
	 * Table stake. Getting ready or starting needs at least five times this many coins, and
	 * turning ready also needs at least the stake itself; for a bet of 100 that means 500 coins.
	 */
	public int bet;

	/**
	 * Player id of the table owner. The owner gets the start command instead of ready, and
	 * setOwner always marks the owner as ready.
	 */
	private int ownerId;

	// My seat index (0-3) into the players vector
	private int mySeat;

	/**
	 * Whole seconds since turnStart, recomputed by checkTimeout every frame; paint shows
	 * turnTimeout minus this value while it is positive.
	 */
	private int elapsedSeconds;

	// Seconds timestamp of the start of the current turn
	private long turnStart;

	/**
	 * Seconds allowed per turn, set by onDeal or onRejoin.
	 */
	private int turnTimeout;

	// Joined a table whose round was already running
	private boolean spectating;

	/**
	 * Pixel step between neighbouring cards in a row. The centring offsets in paintTable subtract
	 * count * cardSpacing / 2, so a row of three cards starts 15 px left of its slot.
	 */
	private int cardSpacing = 10;

	/**
	 * Offset of the top discard row from the screen edge, and the step between cards shown from
	 * each hand at round end.
	 */
	private int rowSpacing = 16;

	// Seat index -> screen position
	private int[] seatLayout = new int[4];

	/**
	 * Card count per discard pile. onDiscard increments it, and an eat resets it from
	 * discardIndex; paintTable uses it to centre each pile.
	 */
	private int[] discardCounts = new int[4];

	/**
	 * Up to four discarded card values per seat, -1 where empty. The slot a new discard lands in
	 * comes from the server via discardIndex.
	 */
	private int[][] discards = new int[4][4];

	/**
	 * Screen position of hand slot 0; slot i is drawn at x + i * cardSpacing.
	 */
	private CardSlot handOrigin;

	/**
	 * Position of the card flying from the discarder toward its pile. onShow moves it half the
	 * remaining distance each frame.
	 */
	private CardSlot dragPosition;

	/**
	 * Avatar anchors indexed by screen position (the value in seatLayout), not by seat: 0 top, 1
	 * left, 2 bottom (own seat), 3 right. They are also the start and end points of flying cards.
	 */
	private CardSlot[] avatarSlots;

	/**
	 * Name positions per screen position, used while no round is running.
	 */
	private CardSlot[] nameSlots;

	/**
	 * Coin-count positions per screen position, used while no round is running.
	 */
	private CardSlot[] moneySlots;

	/**
	 * Owner or ready icon positions per screen position.
	 */
	private CardSlot[] iconSlots;

	/**
	 * Name and coin positions per screen position during a round; the star image is also placed
	 * relative to these.
	 */
	private CardSlot[] playerInfoSlots;

	/**
	 * Where the result labels cut from spriteSheet are drawn, per screen position.
	 */
	private CardSlot[] statusSlots;

	/**
	 * Origins of the discard piles per screen position; at round end the cards left in each hand
	 * are drawn from the same points.
	 */
	private CardSlot[] discardSlots;

	/**
	 * Origins of eaten cards and laid-down melds per screen position.
	 */
	private CardSlot[] meldSlots;

	/**
	 * Base position of the cursor arrow. paint moves its y by 2 px down and back to make it bob.
	 */
	private CardSlot cursorOrigin;

	/**
	 * Hand slot under the cursor, 0 to 9. handleKeys wraps it between 0 and the last filled slot.
	 */
	private int cursorIndex;

	// 0 = selected, -1 = not selected
	private int[] selectedCards = new int[10];

	// True while a discarded card flies to its pile
	private boolean animatingDrop;

	/**
	 * Scratch card reused while paintTable draws the table rows.
	 */
	private Card tempCard;

	/**
	 * Own hand in ten slots, with empty slots holding a Card of value -1. removeSlot and sortCards
	 * keep the empties at the end. A card's group is 0 when loose, 1 to 3 for eaten melds (the
	 * eatCount of that eat), and 4 upward for melds found by arrangeHand.
	 */
	private Card[] handCardList = new Card[10];

	/**
	 * Takes the hand array in onLayDown.
	 */
	private Card[] previousHand = new Card[10];

	// Cards taken from other players' discards
	private Card[] meldHeads = new Card[3];

	/**
	 * Laid-down cards per seat in twelve slots. onLayDown writes each new meld after a one-slot -1
	 * gap, and onShow and onSendCard treat a -1 as the end of a meld.
	 */
	private int[][] laidMelds = new int[4][12];

	/**
	 * Cleared to -1 by resetTable.
	 */
	private int[][] laidCards = new int[4][10];

	/**
	 * Up to three eaten card values per seat, in eating order, -1 where unused.
	 */
	private int[][] eatenCards = new int[4][3];

	/**
	 * Eats per seat, used to centre the rows of eaten cards.
	 */
	private int[] eatenCounts = new int[4];

	/**
	 * Number of filled laidMelds entries per seat, recounted at the end of onLayDown and used to
	 * centre that row.
	 */
	private int[] laidCounts = new int[4];

	/**
	 * Reset to 0 by resetTable.
	 */
	private int[] viewCount = new int[4];

	// Cards shown for every seat when the round ends
	private int[][] remainingCards = new int[4][11];

	/**
	 * Number of leading filled entries in each remainingCards row, used to centre that row.
	 */
	private byte[] remainingCounts = new byte[4];

	/**
	 * Pile slot the server gave each seat's latest discard; the flying card is written there when
	 * it lands.
	 */
	private byte[] discardIndex = new byte[4];

	private int eatCount;

	/**
	 * Highest group number assigned by arrangeHand. It starts at 3, so found melds are numbered
	 * from 4, and meldGroup - 3 is how many melds were found.
	 */
	private int meldGroup;

	/**
	 * Reset to 0 by resetTable.
	 */
	private int turnsLeft;

	/**
	 * Player whose turn it is. It is the eater in onEatResult, the owner of the blinking name in
	 * paint, and the winner shown in a special win.
	 */
	private int currentPlayerId;

	/**
	 * Player who made lastDiscard. Both the discard and the eat animations start from this
	 * player's avatar.
	 */
	private int discardingPlayerId;

	/**
	 * Value of the latest discard, the card that can be eaten; -1 before any discard.
	 */
	private int lastDiscard;

	/**
	 * Player marked with the star image. On a successful eat, the latest card in this player's
	 * pile is moved or removed.
	 */
	private int starPlayerId;

	// Card picked up from the hand and being moved by the cursor
	private Card heldCard;

	/**
	 * Hand slot the held card was lifted from, -1 when none; returnHeldCard puts the card back
	 * there.
	 */
	private int heldFrom;

	/**
	 * True from a round result until endRound. It hides the countdown, discard piles, cursor and
	 * star, and makes paintResults draw labels.
	 */
	private boolean showingResult;

	/**
	 * Seat to label as winner: the lowest non-negative score in onRoundEnd, or the seat set by
	 * showSelfWin or onSpecialWin.
	 */
	private int winnerSeat;

	/**
	 * Seat that made the discard in a special win; it gets its own label in paintResults.
	 */
	private int discarderSeat;

	/**
	 * When true, paintResults labels only the current player and the discarder instead of every
	 * seat.
	 */
	private boolean specialWin;

	/**
	 * Set after my own lay-down. From then on a drawn card is tried against my laid melds instead
	 * of regrouping the hand.
	 */
	private boolean hasLaidDown;

	/**
	 * Per-seat scores from onRoundEnd. A value of -1 hides that seat's label and -2 selects a
	 * different label image.
	 */
	private int[] results = new int[4];

	/**
	 * Net key presses on the cursor card, clamped to 0 to 2. Reaching 2 selects the card and
	 * reaching 0 lifts it. It starts at 1, so one press either way acts.
	 */
	private int pressCount;

	/**
	 * True between requestMeldChange and onMoveResult. While it is set, handleKeys ignores every
	 * key.
	 */
	private boolean waitingForResult;

	// True while a drawn card flies into the hand
	private boolean drawingCard;

	// True while an eaten card flies to the eating player
	private boolean eatAnimating;

	/**
	 * Position of the drawn card flying into the hand; it is reset to the screen centre when the
	 * card lands.
	 */
	private CardSlot flyPosition;

	/**
	 * Card received in onDrawCard and shown while it flies.
	 */
	private Card flyCard;

	/**
	 * Copy of lastDiscard flying from the discarder's avatar to the eater's avatar.
	 */
	private Card eatenCard;

	/**
	 * RGB colours of the group marks under cards; paintIndicator gives groups n and n + 3 the same
	 * colour.
	 */
	private int colorA = 473848;

	private int colorB = 517368;

	private int colorC = 522270;

	/**
	 * Cursor arrow image. If a load fails, the exception is swallowed and the image stays null.
	 */
	private Image arrowImage;

	/**
	 * Image holding the result labels, cut as 68x18 regions at y 18, 36, 54, 72 and 90.
	 */
	private Image spriteSheet;

	/**
	 * Star drawn next to the starred player's name during a round.
	 */
	private Image starImage;

	/**
	 * Shown with round results; its action is a RoomEndRoundAction.
	 */
	private DialogButton continueButton;

	private DialogButton startButton;

	private DialogButton readyButton;

	private DialogButton menuButton;

	/**
	 * Added to the table menu only when more than one seat is taken.
	 */
	private DialogButton friendButton;

	private DialogButton playButton;

	/**
	 * The eat and take commands are offered together at the start of my turn; checkTimeout
	 * recognises this exact pair.
	 */
	private DialogButton eatButton;

	private DialogButton takeButton;

	/**
	 * Shown once three melds are counted or my pile holds three cards; checkTimeout runs its
	 * action when time is up.
	 */
	private DialogButton layDownButton;

	/**
	 * Placeholder command shown while a server reply is awaited; its action is a RoomNoOpAction.
	 */
	private DialogButton waitButton;

	// -2 = nothing pending, -1 = moving into a taken meld, >= 0 = previous group
	private int pendingGroup = -2;

	/**
	 * Frame counter of the cursor bob: up 2 px at 4 and back at 8, giving an 8-frame cycle.
	 */
	private int blinkCounter;

	/**
	 * Up to five selected hand card values used for an eat, padded with -1. They are sent to the
	 * server, and onEatResult uses them to regroup the hand.
	 */
	private int[] eatCards = new int[5];

	/**
	 * Hand slot the drawn card flies to, chosen by onDrawCard.
	 */
	private int drawSlot = 0;

	/**
	 * Frames left before the ready command shows again; onShow counts it down.
	 */
	private int readyDelay;

	/**
	 * Returns the shared Room, building it on the first call. The constructor is public, so other
	 * instances can still be created directly.
	 */
	public static Room getInstance() {
		if (instance == null) {
			return instance = new Room();
		}
		return instance;
	}

	/**
	 * Removes every chat bubble, then wipes the round state.
	 */
	public final void clearTable() {
		Display.bubbles.removeAllElements();
		resetTable();
	}

	// Reset all table state (cards, flags) to initial values
	private void resetTable() {
		// resetTable reads handOrigin, so the constructor must set handOrigin before calling it.
		playing = false;
		turnStart = 0L;
		elapsedSeconds = 0;
		for (int idx = 0; idx < 10; idx++) {
			// Every slot gets its own new empty Card, so no two slots share an object whose group
			// could later be changed through another slot.
			handCardList[idx] = new Card((byte) -1, true);
			previousHand[idx] = new Card((byte) -1, true);
			selectedCards[idx] = -1;
			if (idx < 3) {
				meldHeads[idx] = new Card((byte) -1, true);
			}
		}
		cursorIndex = 0;
		lastDiscard = -1;
		// Rebuilds seatLayout from the current mySeat before anything is painted.
		updateSeatOrder();
		// The drop animation starts at the hand origin until onDiscard sets the real start point.
		dragPosition = new CardSlot();
		dragPosition.x = handOrigin.x;
		dragPosition.y = handOrigin.y;
		animatingDrop = false;

		for (int seat = 0; seat < 4; seat++) {
			for (int idx = 0; idx < 4; idx++) {
				discards[seat][idx] = -1;
				if (idx < 3) {
					eatenCards[seat][idx] = -1;
				}
			}
			for (int i = 0; i < 12; i++) {
				laidMelds[seat][i] = -1;
				if (i < 11) {
					remainingCards[seat][i] = -1;
				}
			}
			for (int i = 0; i < 10; i++) {
				laidCards[seat][i] = -1;
			}
			results[seat] = -1;
			discardCounts[seat] = 0;
			eatenCounts[seat] = 0;
			laidCounts[seat] = 0;
			remainingCounts[seat] = 0;
			viewCount[seat] = 0;
			discardIndex[seat] = 0;
		}

		eatCount = 0;
		// Starting at 3 keeps arrangeHand's group numbers at 4 and above, apart from the eaten
		// groups 1 to 3.
		meldGroup = 3;
		turnsLeft = 0;
		heldCard = new Card((byte) -1, true);
		heldFrom = -1;
		// From 1, a single press of key 2 selects (2) and a single press of key 8 lifts (0).
		pressCount = 1;
		showingResult = false;
		winnerSeat = -1;
		specialWin = false;
		hasLaidDown = false;
		// -2 means no meld move is waiting for onMoveResult.
		pendingGroup = -2;
		waitingForResult = false;
		discarderSeat = -1;
		starPlayerId = -1;
		drawingCard = false;
		eatAnimating = false;
		// A drawn card starts its flight from the screen centre.
		flyPosition = new CardSlot(Display.centerX, Display.centerY, 3);
		flyCard = new Card((byte) -1, true);
		eatenCard = new Card((byte) -1, true);
		spectating = false;
	}

	/**
	 * Loads three images, places the four screen positions for each kind of element, picks discard
	 * and meld layouts by screen width, resets the state and creates the commands.
	 */
	public Room() {
		try {
			arrowImage = Image.createImage("/arrowup.png");
			spriteSheet = Image.createImage("/text1.png");
			starImage = Image.createImage("/star.png");
		} catch (IOException e) {
		}
		// own hand row
		handOrigin = new CardSlot();
		handOrigin.x = Display.centerX - 27;
		// On screens wider than 128 px the hand sits 15 px above the bottom edge; otherwise it
		// sits at the edge.
		if (Display.width > 128) {
			handOrigin.y = Display.screenHeight - 15;
		} else {
			handOrigin.y = Display.screenHeight;
		}
		// the cursor
		cursorOrigin = new CardSlot();
		// The arrow sits 24 px left of and 47 px above slot 0; paint then shifts it by cursorIndex
		// * cardSpacing.
		cursorOrigin.x = handOrigin.x - 24;
		cursorOrigin.y = handOrigin.y - 47;
		// Each array below holds one anchor per screen position, in seatLayout order: top, left,
		// bottom, right.
		avatarSlots = new CardSlot[] {
			new CardSlot(Display.centerX, 2, Graphics.TOP | Graphics.HCENTER),
			new CardSlot(2, Display.centerY - 20, Graphics.VCENTER | Graphics.LEFT),
			new CardSlot(Display.centerX, Display.screenHeight - 28, Graphics.BOTTOM | Graphics.RIGHT),
			new CardSlot(Display.width - 2, Display.centerY - 20, Graphics.VCENTER | Graphics.RIGHT) };
		nameSlots = new CardSlot[] {
			new CardSlot(Display.centerX + 5, 5, 0),
			new CardSlot(5, Display.centerY, 0),
			new CardSlot(Display.centerX + 5, Display.screenHeight - 50, 0),
			new CardSlot(Display.width - 5, Display.centerY, 1) };
		playerInfoSlots = new CardSlot[] {
			new CardSlot(Display.centerX, Display.screenHeight / 4 - 10, 2),
			new CardSlot(Display.width / 4 + 5, Display.centerY - 15, 0),
			new CardSlot(Display.centerX, Display.screenHeight - 30 - Display.screenHeight / 4, 2),
			new CardSlot(Display.width - Display.width / 4 - 5, Display.centerY - 15, 1) };
		moneySlots = new CardSlot[] {
			new CardSlot(Display.centerX + 5, 20, 0),
			new CardSlot(5, Display.centerY + 15, 0),
			new CardSlot(Display.centerX + 5, Display.screenHeight - 35, 0),
			new CardSlot(Display.width - 5, Display.centerY + 15, 1) };
		iconSlots = new CardSlot[] {
			new CardSlot(Display.centerX + 2, 30, Graphics.TOP | Graphics.LEFT),
			new CardSlot(2, Display.centerY - 53, Graphics.TOP | Graphics.LEFT),
			new CardSlot(Display.centerX + 5, Display.screenHeight - 52, Graphics.BOTTOM | Graphics.LEFT),
			new CardSlot(Display.width - 2, Display.centerY - 53, Graphics.TOP | Graphics.RIGHT) };
		statusSlots = new CardSlot[] {
			new CardSlot(Display.centerX, 2, 3),
			new CardSlot(10, Display.centerY, 20),
			new CardSlot(Display.centerX - 10, Display.screenHeight - 75, 3),
			new CardSlot(Display.width - 60, Display.centerY, 3) };
		// There are three layouts: wider than 176 px, exactly 128 px, and any other width.
		// Elsewhere, widths above 176 use the full-size paint calls and all others use paintSmall.
		if (Display.width > 176) {
			discardSlots = new CardSlot[] {
				new CardSlot(Display.centerX, rowSpacing, 0),
				new CardSlot(27 + cardSpacing, Display.centerY - 20, 0),
				new CardSlot(Display.centerX, Display.screenHeight - 60, 0),
				new CardSlot(Display.width - 27 - cardSpacing, Display.centerY - 20, 0) };
			meldSlots = new CardSlot[] {
				new CardSlot(Display.centerX, -12, 0),
				new CardSlot(27, Display.centerY - 20, 0),
				new CardSlot(Display.centerX, Display.screenHeight - 32, 0),
				new CardSlot(Display.width + (13 - cardSpacing), Display.centerY - 20, 0) };
		} else if (Display.width == 128) {
			discardSlots = new CardSlot[] {
				new CardSlot(Display.centerX + 20, rowSpacing + 36, 0),
				new CardSlot(27 + cardSpacing, Display.centerY - 5, 0),
				new CardSlot(Display.centerX + 20, Display.screenHeight - 30, 0),
				new CardSlot(Display.width - 8, Display.centerY - 5, 0) };
			meldSlots = new CardSlot[] {
				new CardSlot(Display.centerX + 20, 32, 0),
				new CardSlot(27, Display.centerY - 5, 0),
				new CardSlot(Display.centerX, Display.screenHeight - 20, 0),
				new CardSlot(Display.width + 3, Display.centerY - 5, 0) };
		} else {
			discardSlots = new CardSlot[] {
				new CardSlot(Display.centerX + 20, rowSpacing + 36, 0),
				new CardSlot(27 + cardSpacing, Display.centerY - 5, 0),
				new CardSlot(Display.centerX + 20, Display.screenHeight - 47, 0),
				new CardSlot(Display.width - 8, Display.centerY - 5, 0) };
			meldSlots = new CardSlot[] {
				new CardSlot(Display.centerX + 20, 32, 0),
				new CardSlot(27, Display.centerY - 5, 0),
				new CardSlot(Display.centerX, Display.screenHeight - 32, 0),
				new CardSlot(Display.width + 3, Display.centerY - 5, 0) };
		}
		// Must run after handOrigin is set, since resetTable copies it into dragPosition.
		resetTable();
		new DialogButton("Tiếp tục", new ContinueAction(this));
		menuButton = new DialogButton("Menu", new MenuAction(this));
		friendButton = new DialogButton("Kết bạn với", new FriendAction(this));
		readyButton = new DialogButton("Sẵn sàng", new ReadyAction(this));
		startButton = new DialogButton("Bắt đầu", new StartAction(this));
		playButton = new DialogButton("Đánh", new PlayAction(this));
		eatButton = new DialogButton("Ăn", new EatAction(this));
		takeButton = new DialogButton("Nhận", new TakeAction(this));
		layDownButton = new DialogButton("Hạ phỏm", new LayDownAction(this));
		continueButton = new DialogButton("Tiếp tục", new RoomEndRoundAction(this));
		waitButton = new DialogButton("Xin chờ", new RoomNoOpAction(this));
	}

	// "Ăn" and "Nhận"
	private void showEatButtons() {
		// Eat the last discard or draw from the deck; checkTimeout treats this pair as the signal
		// to draw automatically.
		middleCommand = eatButton;
		rightCommand = takeButton;
	}

	// "Đánh" by itself
	private void showPlayButton() {
		// While this command shows, checkTimeout discards automatically when time is up.
		middleCommand = playButton;
		rightCommand = null;
	}

	private void clearButtons() {
		// Leaves no middle or right command, which also stops checkTimeout from acting.
		middleCommand = null;
		rightCommand = null;
	}

	// "Hạ phỏm"
	private void showLayDownButton() {
		middleCommand = layDownButton;
		rightCommand = null;
	}

	private void showContinueButton() {
		// Paired with showingResult being set.
		middleCommand = continueButton;
		rightCommand = null;
	}

	private void showWaitButton() {
		// Replaces any active command, so checkTimeout cannot fire again while a request is
		// pending.
		middleCommand = waitButton;
		rightCommand = null;
	}

	// Put the held card back where it was picked up
	private void returnHeldCard() {
		// Acts only while a card is held. The empty gap at the cursor is closed with removeSlot,
		// then shiftRight opens a gap at heldFrom for the card. Example: a card lifted from slot 2
		// with the gap moved to slot 5 closes slot 5, moves slots 2 onward right by one, and puts
		// the card back at 2.
		if (heldFrom != -1 && heldCard.value != -1) {
			removeSlot(cursorIndex);
			shiftRight(heldFrom);
			handCardList[heldFrom] = heldCard;
			heldCard = new Card((byte) -1, true);
		}
	}

	private void clearSlot(int idx) {
		// Puts a fresh empty card in the slot instead of editing the old Card, which may still be
		// referenced as heldCard or a meld head.
		handCardList[idx] = new Card((byte) -1, true);
	}

	private void markTime() {
		// Turn start in whole seconds; checkTimeout and the countdown in paint measure from it.
		turnStart = System.currentTimeMillis() / 1000L;
	}

	// Screen positions of all seats relative to my own seat
	private void updateSeatOrder() {
		// Own seat is always drawn at the bottom (2), the next seat at the right (3), the opposite
		// seat at the top (0) and the previous seat at the left (1), that is (seat - mySeat + 6) %
		// 4. For mySeat 1, seat 2 goes right, seat 3 goes top and seat 0 goes left. A mySeat
		// outside 0 to 3 changes nothing.
		seatLayout[mySeat] = 2;
		switch (mySeat) {
		case 0:
			seatLayout[1] = 3;
			seatLayout[2] = 0;
			seatLayout[3] = 1;
			return;
		case 1:
			seatLayout[0] = 1;
			seatLayout[2] = 3;
			seatLayout[3] = 0;
			return;
		case 2:
			seatLayout[0] = 0;
			seatLayout[1] = 1;
			seatLayout[3] = 3;
			return;
		case 3:
			seatLayout[0] = 3;
			seatLayout[1] = 0;
			seatLayout[2] = 1;
			break;
		default:
			break;
		}
	}

	public final void onKey(int key) {
		// The input panel sees each key before the base screen handles it.
		InputPanel.getInstance().handleKey(key, this);
		super.onKey(key);
	}

	public final void handleKeys() {
		super.handleKeys();
		if (!waitingForResult && !spectating && playing) {
			if (Display.keys[2]) {
				Display.keys[2] = false;
				for (int i = 0; i < 3; i++) {
					// A card equal to an eaten meld head cannot be selected or used as a drop
					// target.
					if (meldHeads[i].value == handCardList[cursorIndex].value && meldHeads[i].value != -1) {
						return;
					}
				}
				if (pressCount < 2) {
					pressCount++;
				}
				// With a card held, the press drops it at the cursor rather than selecting.
				if (pressCount > 0 && heldCard.value != -1) {
					placeHeldCard();
				}
				// Two net presses mark the cursor card as selected; paint raises it by 5 px.
				if (pressCount == 2) {
					selectedCards[cursorIndex] = 0;
				}
				return;
			}
			if (Display.keys[8]) {
				Display.keys[8] = false;
				if (pressCount > 0) {
					pressCount--;
				}
				if (pressCount < 2) {
					selectedCards[cursorIndex] = -1;
				}
				// At zero with nothing held, the cursor card is lifted out: its slot becomes the
				// empty gap and heldFrom remembers where it came from. Eaten meld heads cannot be
				// lifted.
				if (pressCount == 0 && heldCard.value == -1) {
					for (int i = 0; i < 3; i++) {
						if (meldHeads[i].value == handCardList[cursorIndex].value) {
							return;
						}
					}
					heldCard = handCardList[cursorIndex];
					clearSlot(cursorIndex);
					heldFrom = cursorIndex;
					return;
				}
			} else {
				if (Display.keys[4]) {
					Display.keys[4] = false;
					// last is the last filled slot: one before the first empty slot, or 9 when the
					// hand is full. While a card is held, findEmptySlot skips the gap at the
					// cursor.
					int last = findEmptySlot();
					if (last == -1) {
						last = 9;
					} else {
						last--;
					}
					if (heldCard.value != -1) {
						// While holding, the gap swaps with the card to its left so it travels
						// with the cursor. At slot 0 the gap is removed; everything shifts left,
						// and the gap reappears at last, where the cursor wraps to.
						if (cursorIndex > 0) {
							handCardList[cursorIndex] = handCardList[cursorIndex - 1];
							clearSlot(cursorIndex - 1);
						} else {
							removeSlot(0);
						}
					}
					if (cursorIndex > 0) {
						cursorIndex--;
						return;
					}
					cursorIndex = last;
					return;
				}
				if (Display.keys[6]) {
					int last = findEmptySlot();
					if (last == -1) {
						last = 9;
					} else {
						last--;
					}
					if (heldCard.value != -1) {
						// Mirror of the left move. At the last slot, shiftRight(0) opens the gap
						// at slot 0, and the cursor wraps there.
						if (cursorIndex < last) {
							handCardList[cursorIndex] = handCardList[cursorIndex + 1];
							clearSlot(cursorIndex + 1);
						} else {
							shiftRight(0);
						}
					}
					if (cursorIndex < last) {
						cursorIndex++;
					} else {
						cursorIndex = 0;
					}
					Display.keys[6] = false;
				}
			}
		}
	}

	// Drop the held card at the cursor and regroup the hand
	private void placeHeldCard() {
		// meldValue becomes the eaten card of the held card's group, or stays -1 when the card is
		// not from an eaten meld.
		byte meldValue = -1;
		for (int i = 0; i < 3; i++) {
			if (heldCard.group == meldHeads[i].group) {
				meldValue = meldHeads[i].value;
			}
		}
		// The card goes into the cursor slot for a moment so canRemove can test whether its eaten
		// meld stays valid without it. If not, it is taken back out and returned to heldFrom.
		handCardList[cursorIndex] = heldCard;
		if (meldValue != -1) {
			if (!canRemove(cursorIndex)) {
				heldCard = handCardList[cursorIndex];
				clearSlot(cursorIndex);
				returnHeldCard();
				return;
			}
			clearSlot(cursorIndex);
		}
		// First case: a grouped card dropped beside a card of its own group simply stays in that
		// group.
		if (heldCard.group != 0
			&& (cursorIndex > 0 && handCardList[cursorIndex - 1].group == heldCard.group
				|| cursorIndex < 9 && handCardList[cursorIndex + 1].group == heldCard.group)) {
			handCardList[cursorIndex] = heldCard;
			heldCard = new Card((byte) -1, true);
		} else if (meldValue != -1 && heldCard.group != 0) {
			if (meldValue != -1) {
				pendingGroup = -1;
				if (heldFrom != cursorIndex) {
					requestMeldChange(heldCard, meldValue);
				}
			}
		} else {
			// Third case: the card lands just left of a card of an eaten meld. It may join that
			// meld if the meld plus this card still forms a set or sequence.
			if (cursorIndex < 9) {
				for (int i = 0; i < 3; i++) {
					if (meldHeads[i].group != 0 && handCardList[cursorIndex + 1].group == meldHeads[i].group) {
						int[] cards = new int[10];
						int added = 0;
						// The held value fills the first slot outside the group, and sortInts
						// packs the values. For example, group cards 20, 24, 28 plus held 32 give
						// 20, 24, 28, 32: ranks 5 to 8 in suit 0, a sequence.
						for (int j = 0; j < 10; j++) {
							if (handCardList[j].group == meldHeads[i].group) {
								cards[j] = handCardList[j].value;
							} else {
								cards[j] = -1;
								if (added == 0) {
									added = 1;
									cards[j] = heldCard.value;
								}
							}
						}
						int[] sorted = sortInts(cards);
						if (!isSet(sorted) && !isSequence(sorted)) {
							returnHeldCard();
							return;
						}
						// The card's old group is kept so a rejected move can restore it in
						// onMoveResult.
						pendingGroup = heldCard.group;
						System.out.println("s: " + heldCard.group);
						heldCard.group = meldHeads[i].group;
						handCardList[cursorIndex] = heldCard;
						if (heldFrom != cursorIndex) {
							requestMeldChange(meldHeads[i], meldHeads[i].value);
						}
						return;
					}
				}
			}
			// Last case: an ordinary move. The card becomes loose and the whole hand is regrouped,
			// unless it was put back in its own slot.
			handCardList[cursorIndex] = heldCard;
			heldCard = new Card((byte) -1, true);
			if (heldFrom != cursorIndex) {
				handCardList[cursorIndex].group = 0;
				resetMelds();
				arrangeHand();
			}
		}
	}

	/**
	 * Called each frame. It counts readyDelay down and, during a round, moves the three flying
	 * cards and checks the turn timer; between rounds it picks the start or ready command.
	 */
	public final void onShow() {
		if (readyDelay > 0) {
			readyDelay--;
		}
		leftCommand = menuButton;
		if (playing) {
			int seat;
			// Each frame covers half the remaining distance, so 40 px shrinks 40, 20, 10, 5, 3, 2,
			// 1 and the card lands once within 1 px on both axes.
			if (animatingDrop && (seat = findSeat(discardingPlayerId)) != -1) {
				int layout = seatLayout[seat];
				int targetX = discardSlots[layout].x;
				int targetY = discardSlots[layout].y;
				dragPosition.x += (targetX - dragPosition.x) / 2;
				dragPosition.y += (targetY - dragPosition.y) / 2;
				if (Math.abs(targetX - dragPosition.x) <= 1 && Math.abs(targetY - dragPosition.y) <= 1) {
					int dropSeat = findSeat(discardingPlayerId);
					// On landing, the card is written to the pile slot the server chose. If it was
					// my discard, it leaves the hand, and the cursor moves back onto the last card
					// if its slot became empty.
					discards[dropSeat][discardIndex[dropSeat]] = lastDiscard;
					if (discardingPlayerId == GameMidlet.player.id) {
						for (int i = 0; i < 10; i++) {
							if (handCardList[i].value == lastDiscard) {
								removeSlot(i);
								break;
							}
						}
						if (handCardList[cursorIndex].value == -1) {
							cursorIndex = findEmptySlot() - 1;
						}
					}
					animatingDrop = false;
					clearMarks();
				}
			}
			if (drawingCard) {
				// The stop test halves the remaining distance first, so the drawn card lands once
				// it is within 3 px on each axis.
				int targetX = handOrigin.x + drawSlot * cardSpacing;
				int targetY = handOrigin.y;
				flyPosition.x += (targetX - flyPosition.x) / 2;
				flyPosition.y += (targetY - flyPosition.y) / 2;
				if (Math.abs((targetX - flyPosition.x) / 2) <= 1 && Math.abs((targetY - flyPosition.y) / 2) <= 1) {
					handCardList[drawSlot] = flyCard;
					// With three cards already in my pile the next step is laying down; otherwise
					// it is discarding.
					if (firstEmptyIndex(discards[mySeat]) == 3) {
						showLayDownButton();
					} else {
						showPlayButton();
					}
					// After laying down, the drawn card is tried against each of my laid melds,
					// using -1 gaps as meld ends. The first meld it extends into a set or sequence
					// is sent with sendMeld.
					if (hasLaidDown) {
						int drawnCard = handCardList[drawSlot].value;
						int[] cards = new int[6];
						for (int i = 0; i < 5; i++) {
							cards[i] = -1;
						}
						int count = 0;
						for (int i = 0; i < 12; i++) {
							if (laidMelds[mySeat][i] == -1) {
								count = 0;
								cards[5] = drawnCard;
								sortInts(cards);
								if (!isSequence(cards) && !isSet(cards)) {
									for (int j = 0; j < 6; j++) {
										System.out.println("temp: " + cards[j]);
										cards[j] = -1;
									}
									continue;
								}
								RoomClient.getInstance().sendMeld(roomId, tableId, cards);
								break;
							}
							cards[count] = laidMelds[mySeat][i];
							count++;
						}
					} else {
						// Before any lay-down, the hand is regrouped with the new card.
						resetMelds();
						arrangeHand();
					}
					drawSlot = 0;
					drawingCard = false;
					flyPosition = new CardSlot(Display.centerX, Display.centerY, 3);
				}
			}
			if (eatAnimating) {
				// The eaten card flies toward the current player's avatar, halving the distance
				// each frame, and stops once a step is 1 px or less.
				int eaterSeat = findSeat(currentPlayerId);
				int dx = (avatarSlots[seatLayout[eaterSeat]].x - eatenCard.x) / 2;
				int dy = (avatarSlots[seatLayout[eaterSeat]].y - eatenCard.y) / 2;
				eatenCard.x += dx;
				eatenCard.y += dy;
				if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
					eatAnimating = false;
				}
			}
			checkTimeout();
			return;
		}
		// Between rounds the owner gets the start command; others get the ready command once
		// readyDelay has run out.
		if (GameMidlet.player.id == ownerId) {
			middleCommand = startButton;
			return;
		}
		if (readyDelay == 0) {
			middleCommand = readyButton;
			if (!GameMidlet.player.ready) {
				// blink the label
				if (Display.frame % 10 > 3) {
					middleCommand.label = "";
					return;
				}
				middleCommand.label = "Sẵn sàng";
				return;
			}
			middleCommand.label = "Không s.sàng";
			return;
		}
		middleCommand = null;
	}

	// Acts automatically when the turn time runs out
	private void checkTimeout() {
		// Once the countdown passes zero, the action depends on the showing command. Eat and take
		// together draw from the deck, play discards automatically, and lay-down runs that
		// command's action. The first two switch to the wait command, so they do not repeat on the
		// next frame.
		elapsedSeconds = (int) (System.currentTimeMillis() / 1000L - turnStart);
		if (turnTimeout - elapsedSeconds < 0) {
			if (middleCommand == eatButton && rightCommand == takeButton) {
				requestDraw();
				clearButtons();
				return;
			}
			if (middleCommand == playButton) {
				// Chooses the highest value among loose cards; because rank is value / 4, this is
				// the highest rank. Empty slots hold -1 and never win.
				int highest = 0;
				for (int i = 1; i < 10; i++) {
					if (handCardList[i].group == 0 && handCardList[i].value > handCardList[highest].value) {
						highest = i;
					}
				}
				returnHeldCard();
				showWaitButton();
				RoomClient.getInstance().discard(roomId, tableId, handCardList[highest].value);
				return;
			}
			if (middleCommand == layDownButton) {
				returnHeldCard();
				layDownButton.callback.run();
			}
		}
	}

	/**
	 * Flags a pending move, then collects the values of hand cards sharing the card's group into a
	 * five-entry array. It sorts them and sends them with the eaten card's value; the reply
	 * arrives in onMoveResult.
	 */
	private void requestMeldChange(Card card, int takenCard) {
		waitingForResult = true;
		int[] cards = new int[5];
		for (int i = 0; i < 5; i++) {
			cards[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < 10; i++) {
			if (handCardList[i].group == card.group) {
				cards[count] = handCardList[i].value;
				count++;
			}
		}
		sortInts(cards);
		RoomClient.getInstance().moveCard(roomId, tableId, cards, takenCard);
	}

	/**
	 * A result of 0 means accepted. With pendingGroup -1, the held card is placed loose at the
	 * cursor and the hand is regrouped unless it did not move. With pendingGroup 0 or more, the
	 * held card is released. A rejection empties the cursor slot and returns the card to heldFrom,
	 * and in the join case it also gets its old group back.
	 */
	public final void onMoveResult(byte result) {
		waitingForResult = false;
		if (result == 0) {
			if (pendingGroup == -1) {
				handCardList[cursorIndex] = heldCard;
				handCardList[cursorIndex].group = 0;
				heldCard = new Card((byte) -1, true);
				if (heldFrom != cursorIndex) {
					resetMelds();
					arrangeHand();
				}
				heldFrom = -1;
			} else if (pendingGroup >= 0) {
				heldCard = new Card((byte) -1, true);
				if (heldFrom != cursorIndex) {
					handCardList[cursorIndex].group = 0;
					resetMelds();
					arrangeHand();
				}
			}
		} else if (pendingGroup == -1) {
			clearSlot(cursorIndex);
			returnHeldCard();
		} else if (pendingGroup >= 0) {
			clearSlot(cursorIndex);
			returnHeldCard();
			handCardList[heldFrom].group = (byte) pendingGroup;
		}
		// Whatever the outcome, nothing is pending afterwards.
		pendingGroup = -2;
	}

	// Shift cards right starting at the given position
	private void shiftRight(int start) {
		// The card in slot 9 is dropped and slot start ends empty. For start 2: 8 goes to 9, and
		// so on down to 2 going to 3, then 2 is cleared.
		for (int i = 9; i > start; i--) {
			handCardList[i] = handCardList[i - 1];
		}
		clearSlot(start);
	}

	// Remove the card at the given position and close the gap
	private void removeSlot(int index) {
		// Later cards move left one place, slot 9 is emptied, and the selection mark at the
		// removed index is cleared.
		for (int i = index; i < 9; i++) {
			handCardList[i] = handCardList[i + 1];
		}
		clearSlot(9);
		selectedCards[index] = -1;
	}

	/**
	 * Draws in layers: background, then each seat's avatar, name and coins, the countdown, the
	 * table cards and flying cards, the cursor arrow, the star and the result labels, and finally
	 * the base screen's paint.
	 */
	public final void paint(Graphics graphics) {
		GameScreen.drawBackground(graphics);
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player.id != -1) {
				Image avatar = CardImages.get(player.seatIndex).image;
				// Between rounds each seat shows its avatar, name, coins, and either the owner
				// icon or the ready icon.
				if (!playing) {
					if (avatar != null) {
						graphics.drawImage(
							avatar,
							avatarSlots[seatLayout[i]].x,
							avatarSlots[seatLayout[i]].y,
							avatarSlots[seatLayout[i]].anchor);
					}
					Fonts.normal.drawString(
						graphics,
						player.name,
						nameSlots[seatLayout[i]].x,
						nameSlots[seatLayout[i]].y,
						nameSlots[seatLayout[i]].anchor);
					Fonts.small.drawString(
						graphics,
						String.valueOf(player.coins) + "$",
						moneySlots[seatLayout[i]].x,
						moneySlots[seatLayout[i]].y,
						moneySlots[seatLayout[i]].anchor);
					if (player.id == ownerId) {
						graphics.drawImage(
							CardTable.statusIcons[6],
							iconSlots[seatLayout[i]].x,
							iconSlots[seatLayout[i]].y,
							iconSlots[seatLayout[i]].anchor);
					} else if (player.ready) {
						graphics.drawImage(
							CardTable.statusIcons[5],
							iconSlots[seatLayout[i]].x,
							iconSlots[seatLayout[i]].y,
							iconSlots[seatLayout[i]].anchor);
					}
				} else {
					// During a round the avatar is drawn only while the seat has no discards and
					// no eaten cards.
					if (avatar != null && discards[i][0] == -1 && eatenCards[i][0] == -1) {
						graphics.drawImage(
							avatar,
							avatarSlots[seatLayout[i]].x,
							avatarSlots[seatLayout[i]].y,
							avatarSlots[seatLayout[i]].anchor);
					}
					int turnSeat = findSeat(currentPlayerId);
					// the player on turn blinks
					if (i != turnSeat || Display.frame % 20 > 5 && i == turnSeat || showingResult) {
						Fonts.highlight.drawString(
							graphics,
							player.name,
							playerInfoSlots[seatLayout[i]].x,
							playerInfoSlots[seatLayout[i]].y,
							playerInfoSlots[seatLayout[i]].anchor);
						Fonts.small.drawString(
							graphics,
							Display.formatMoney(player.coins),
							playerInfoSlots[seatLayout[i]].x,
							playerInfoSlots[seatLayout[i]].y + 11,
							playerInfoSlots[seatLayout[i]].anchor);
					}
				}
			}
		}
		int remaining;
		// The countdown is drawn only while positive, and not during results.
		if (playing && !showingResult && (remaining = turnTimeout - elapsedSeconds) > 0) {
			Fonts.big.drawString(graphics, String.valueOf(remaining), Display.centerX, Display.centerY - 30, 2);
		}
		if (playing) {
			paintTable(graphics);
			if (drawingCard) {
				flyCard.x = flyPosition.x;
				flyCard.y = flyPosition.y;
				if (Display.width > 176) {
					flyCard.paint(graphics);
				} else {
					flyCard.paintSmall(graphics);
				}
			}
			if (eatAnimating) {
				if (Display.width > 176) {
					eatenCard.paint(graphics);
				} else {
					eatenCard.paintSmall(graphics);
				}
			}
			if (animatingDrop) {
				Card card = new Card((byte) lastDiscard, true);
				card.x = dragPosition.x;
				card.y = dragPosition.y;
				if (Display.width > 176) {
					card.paint(graphics);
				} else {
					card.paintSmall(graphics);
				}
			}
			if (cursorIndex != -1 && !spectating && !showingResult) {
				// bounce the cursor arrow
				if (blinkCounter == 4) {
					cursorOrigin.y += 2;
				}
				if (blinkCounter == 8) {
					cursorOrigin.y -= 2;
					blinkCounter = 0;
				}
				blinkCounter++;
				// The arrow rises 5 px over a selected card. With a card held it drops 10 px
				// instead, following the held card drawn below the row.
				int lift = 0;
				if (selectedCards[cursorIndex] == 0) {
					lift = 5;
				}
				if (heldCard.value != -1) {
					lift = -10;
				}
				graphics.drawImage(
					arrowImage,
					cursorOrigin.x + cursorIndex * cardSpacing - 2,
					cursorOrigin.y - 2 - lift,
					0);
			}
			if (!showingResult) {
				// The star sits just above the starred player's name, offset 3 px to the right.
				int starSeat = findSeat(starPlayerId);
				graphics.drawImage(
					starImage,
					playerInfoSlots[seatLayout[starSeat]].x + 3,
					playerInfoSlots[seatLayout[starSeat]].y - 8,
					Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		paintResults(graphics);
		super.paint(graphics);
	}

	/**
	 * In a special win, the current player gets the label at y 72 and the discarder the label at y
	 * 90. Otherwise each seated player with a result gets y 18 if winner, y 54 for result -2, and
	 * y 36 in any other case.
	 */
	private void paintResults(Graphics graphics) {
		if (!showingResult) {
			return;
		}
		if (specialWin) {
			int seat = findSeat(currentPlayerId);
			if (seat == -1) {
				return;
			}
			graphics.drawRegion(
				spriteSheet,
				0,
				72,
				68,
				18,
				Sprite.TRANS_NONE,
				statusSlots[seatLayout[seat]].x,
				statusSlots[seatLayout[seat]].y,
				0);
			if (discarderSeat != -1) {
				graphics.drawRegion(
					spriteSheet,
					0,
					90,
					68,
					18,
					Sprite.TRANS_NONE,
					statusSlots[seatLayout[discarderSeat]].x,
					statusSlots[seatLayout[discarderSeat]].y,
					0);
			}
			return;
		}
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1 && results[i] != -1) {
				if (i == winnerSeat) {
					graphics.drawRegion(
						spriteSheet,
						0,
						18,
						68,
						18,
						Sprite.TRANS_NONE,
						statusSlots[seatLayout[i]].x,
						statusSlots[seatLayout[i]].y,
						0);
				} else if (results[i] == -2) {
					graphics.drawRegion(
						spriteSheet,
						0,
						54,
						68,
						18,
						Sprite.TRANS_NONE,
						statusSlots[seatLayout[i]].x,
						statusSlots[seatLayout[i]].y,
						0);
				} else {
					graphics.drawRegion(
						spriteSheet,
						0,
						36,
						68,
						18,
						Sprite.TRANS_NONE,
						statusSlots[seatLayout[i]].x,
						statusSlots[seatLayout[i]].y,
						0);
				}
			}
		}
	}

	/**
	 * Rebuilds the cached background image and writes the room, table and bet into it, only on
	 * screens wider than 150 px and only when not spectating.
	 */
	public final void paintStatus() {
		GameScreen.buildBackground();
		Graphics graphics = GameScreen.cachedBackground.getGraphics();
		if (Display.width > 150 && !spectating) {
			Fonts.normal.drawString(
				graphics,
				"Phòng " + roomId + " Bàn " + tableId,
				Display.centerX,
				Display.centerY - 13,
				2);
			Fonts.normal.drawString(graphics, "Cược: " + Display.formatMoney(bet), Display.centerX, Display.centerY, 2);
		}
	}

	/**
	 * Draws in a fixed order, so later rows cover earlier ones: eaten cards of other seats, left
	 * and top melds, discard piles, bottom melds, top eaten cards, top melds, right eaten cards,
	 * right melds, the own hand with the held card, and the cards left in hands. Widths above 176
	 * use paint or paintCovered; narrower screens use paintSmall.
	 */
	private void paintTable(Graphics graphics) {
		tempCard = new Card((byte) -1, true);

		// eaten cards of the other seats
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1
				&& eatenCards[i][0] != -1 && i != mySeat) {
				if (seatLayout[i] == 1) {
					for (int j = 0; j < 3 && eatenCards[i][j] != -1; j++) {
						Card card = new Card((byte) eatenCards[i][j], true);
						card.x = meldSlots[seatLayout[i]].x;
						// Side columns step 16 px per card and are centred by count * cardSpacing
						// / 2. With two eaten cards the offset is -10 + 10 = 0, so the cards sit
						// at y and y + 16.
						card.y = meldSlots[seatLayout[i]].y + (j << 4) - eatenCounts[i] * cardSpacing / 2 + 10;
						card.group = 1;
						if (Display.width > 176) {
							card.paint(graphics);
						} else {
							card.paintSmall(graphics);
						}
						paintIndicator(1, card.x, card.y, seatLayout[i], graphics);
					}
					continue;
				}
				if (seatLayout[i] != 3) {
					for (int j = 0; j < 3; j++) {
						if (eatenCards[i][j] != -1) {
							Card card = new Card((byte) eatenCards[i][j], true);
							card.y = meldSlots[seatLayout[i]].y;
							// Horizontal rows start count * cardSpacing / 2 left of the slot;
							// three cards start 15 px left.
							card.x = meldSlots[seatLayout[i]].x + j * cardSpacing - eatenCounts[i] * cardSpacing / 2;
							card.group = 1;
							if (seatLayout[i] == 2) {
								if (Display.width > 176) {
									card.paint(graphics);
								} else {
									card.paintSmall(graphics);
								}
								paintIndicator(1, card.x, card.y, seatLayout[i], graphics);
							} else if (Display.width <= 176) {
								card.paintSmall(graphics);
								paintIndicator(1, card.x, card.y, seatLayout[i], graphics);
							}
						}
					}
				}
			}
		}

		// laid-down melds on the side and top
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1) {
				if (seatLayout[i] == 1) {
					for (int j = 0; j < 12 && laidMelds[i][0] != -1; j++) {
						if (laidMelds[i][j] != -1) {
							tempCard = new Card((byte) laidMelds[i][j], true);
							tempCard.x = meldSlots[seatLayout[i]].x;
							tempCard.y = meldSlots[seatLayout[i]].y + (j << 4) - laidCounts[i] * cardSpacing / 2 + 10;
							if (Display.width > 176) {
								tempCard.paint(graphics);
							} else {
								tempCard.paintSmall(graphics);
							}
						}
					}
					continue;
				}
				if (seatLayout[i] != 3) {
					for (int j = 0; j < 12 && laidMelds[i][0] != -1; j++) {
						if (laidMelds[i][j] != -1 && seatLayout[i] == 0) {
							tempCard = new Card((byte) laidMelds[i][j], true);
							tempCard.x = meldSlots[seatLayout[i]].x + j * cardSpacing - laidCounts[i] * cardSpacing / 2;
							tempCard.y = meldSlots[seatLayout[i]].y;
							if (Display.width <= 176) {
								tempCard.paintSmall(graphics);
							}
						}
					}
				}
			}
		}

		// discard piles
		if (!showingResult) {
			for (int i = 0; i < 4; i++) {
				PlayerSlot player = (PlayerSlot) players.elementAt(i);
				if (player != null && player.id != -1) {
					// Side piles stack downward; the extra count + 1 in the centring term shifts
					// them up one half-step more than the other rows.
					if (seatLayout[i] != 0 && seatLayout[i] != 2) {
						for (int j = 0; j < 4 && discards[i][j] != -1; j++) {
							tempCard = new Card((byte) discards[i][j], true);
							tempCard.x = discardSlots[seatLayout[i]].x;
							tempCard.y = discardSlots[seatLayout[i]].y + (j << 4)
								- (discardCounts[i] + 1) * cardSpacing / 2 + 10;
							if (Display.width > 176) {
								tempCard.paint(graphics);
							} else {
								tempCard.paintSmall(graphics);
							}
						}
						continue;
					}
					for (int j = 0; j < 4 && discards[i][j] != -1; j++) {
						tempCard = new Card((byte) discards[i][j], true);
						tempCard.x = discardSlots[seatLayout[i]].x + j * cardSpacing - discardCounts[i] * cardSpacing / 2;
						tempCard.y = discardSlots[seatLayout[i]].y;
						if (seatLayout[i] == 2) {
							if (Display.width > 176) {
								// In my own pile on wide screens, every card with a later card
								// after it is drawn with paintCovered, so only the last card is
								// drawn in full.
								if (j < 3 && discards[i][j + 1] != -1) {
									tempCard.paintCovered(graphics);
								} else {
									tempCard.paint(graphics);
								}
							} else {
								tempCard.paintSmall(graphics);
							}
						} else if (Display.width > 176) {
							// On wide screens the top pile runs right to left, from the far side's
							// point of view.
							tempCard.x = discardSlots[seatLayout[i]].x - j * cardSpacing + discardCounts[i] * cardSpacing / 2;
							tempCard.paint(graphics);
						} else {
							tempCard.paintSmall(graphics);
						}
					}
				}
			}
		}

		// laid-down melds at the bottom
		for (int i = 0; i < 4; i++) {
			if (seatLayout[i] == 2) {
				for (int j = 0; j < 12 && laidMelds[i][0] != -1; j++) {
					if (laidMelds[i][j] != -1) {
						tempCard = new Card((byte) laidMelds[i][j], true);
						tempCard.x = meldSlots[seatLayout[i]].x + j * cardSpacing - laidCounts[i] * cardSpacing / 2;
						tempCard.y = meldSlots[seatLayout[i]].y;
						if (Display.width > 176) {
							// On wide screens my laid melds use paintCovered for each card
							// followed by another, like the pile above.
							if (j < 11 && laidMelds[i][j + 1] != -1) {
								tempCard.paintCovered(graphics);
							} else {
								tempCard.paint(graphics);
							}
						} else {
							tempCard.paintSmall(graphics);
						}
					}
				}
			}
		}

		// eaten cards at the top
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1 && seatLayout[i] == 0) {
				for (int j = 0; j < 3 && eatenCards[i][j] != -1; j++) {
					Card card = new Card((byte) eatenCards[i][j], true);
					if (Display.width > 176) {
						card.y = meldSlots[seatLayout[i]].y;
						card.x = meldSlots[seatLayout[i]].x - j * cardSpacing + eatenCounts[i] * cardSpacing / 2;
						card.group = 1;
						card.paint(graphics);
						paintIndicator(1, card.x, card.y, 0, graphics);
					}
				}
			}
		}

		// laid-down melds at the top
		for (int i = 0; i < 4; i++) {
			if (seatLayout[i] == 0) {
				if (laidMelds[i][0] != -1) {
					for (int j = 0; j < 12; j++) {
						if (laidMelds[i][j] != -1) {
							tempCard = new Card((byte) laidMelds[i][j], true);
							// The top meld row runs right to left on wide screens and is drawn
							// only there.
							tempCard.x = meldSlots[seatLayout[i]].x - j * cardSpacing + laidCounts[i] * cardSpacing / 2;
							tempCard.y = meldSlots[seatLayout[i]].y;
							if (Display.width > 176) {
								tempCard.paint(graphics);
							}
						}
					}
					continue;
				}
				break;
			}
		}

		// eaten cards on the right
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1 && seatLayout[i] == 3) {
				for (int j = 0; j < 3 && eatenCards[i][j] != -1; j++) {
					Card card = new Card((byte) eatenCards[i][j], true);
					card.group = 1;
					card.x = meldSlots[seatLayout[i]].x;
					card.y = meldSlots[seatLayout[i]].y + (j << 4) - eatenCounts[i] * cardSpacing / 2 + 10;
					if (Display.width > 176) {
						card.paint(graphics);
					} else {
						card.paintSmall(graphics);
					}
					paintIndicator(1, card.x, card.y, seatLayout[i], graphics);
				}
			}
		}

		// laid-down melds on the right
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1 && seatLayout[i] == 3) {
				for (int j = 0; j < 12 && laidMelds[i][0] != -1; j++) {
					if (laidMelds[i][j] != -1) {
						tempCard = new Card((byte) laidMelds[i][j], true);
						tempCard.y = meldSlots[seatLayout[i]].y + (j << 4) - laidCounts[i] * cardSpacing / 2 + 10;
						tempCard.x = meldSlots[seatLayout[i]].x;
						if (Display.width > 176) {
							tempCard.paint(graphics);
						} else {
							tempCard.paintSmall(graphics);
						}
					}
				}
			}
		}

		// own hand
		for (int i = 0; i < 10; i++) {
			int lift = 0;
			if (handCardList[i] != null && handCardList[i].value != -1) {
				if (selectedCards[i] == 0) {
					lift = 5;
				}
				handCardList[i].x = handOrigin.x + i * cardSpacing;
				handCardList[i].y = handOrigin.y - lift;
				if (Display.width > 176) {
					// On wide screens an unlifted card followed by another uses paintCovered.
					// Every grouped card also gets a colour mark from paintIndicator.
					if (lift == 0 && i < 9 && handCardList[i + 1].value != -1) {
						handCardList[i].paintCovered(graphics);
						if (handCardList[i].group != 0) {
							paintIndicator(handCardList[i].group, handOrigin.x + i * cardSpacing, handOrigin.y, 2, graphics);
						}
					} else {
						handCardList[i].paint(graphics);
						if (handCardList[i].group != 0) {
							paintIndicator(handCardList[i].group, handOrigin.x + i * cardSpacing, handOrigin.y, 2, graphics);
						}
					}
				} else {
					handCardList[i].paintSmall(graphics);
					if (handCardList[i].group != 0) {
						paintIndicator(handCardList[i].group, handOrigin.x + i * cardSpacing, handOrigin.y, 2, graphics);
					}
				}
			}
			if (i == cursorIndex) {
				// The held card is drawn 10 px below the row at the cursor slot, in full when no
				// card follows it.
				if (heldCard.value != -1) {
					heldCard.x = handOrigin.x + cursorIndex * cardSpacing;
					heldCard.y = handOrigin.y + 10;
					if (Display.width > 176) {
						if (cursorIndex < 9) {
							if (handCardList[cursorIndex + 1].value == -1) {
								heldCard.paint(graphics);
							} else {
								heldCard.paintCovered(graphics);
							}
						} else {
							heldCard.paint(graphics);
						}
					} else {
						heldCard.paintSmall(graphics);
					}
				}
			}
		}

		// cards left in every hand at the end of the round
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null && player.id != -1) {
				if (seatLayout[i] == 1 || seatLayout[i] == 3) {
					for (int j = 0; j < 11 && remainingCards[i][j] != -1; j++) {
						tempCard = new Card((byte) remainingCards[i][j], true);
						tempCard.x = discardSlots[seatLayout[i]].x;
						// Side hands are listed down a column starting at the seat's discard
						// origin, one rowSpacing apart.
						tempCard.y = discardSlots[seatLayout[i]].y + j * rowSpacing - remainingCounts[i] * cardSpacing / 2;
						if (Display.width > 176) {
							tempCard.paint(graphics);
						} else {
							tempCard.paintSmall(graphics);
						}
					}
				}
				if (seatLayout[i] == 0) {
					for (int j = 0; j < 11 && remainingCards[i][j] != -1; j++) {
						tempCard = new Card((byte) remainingCards[i][j], true);
						tempCard.x = discardSlots[seatLayout[i]].x - j * rowSpacing + remainingCounts[i] * cardSpacing / 2;
						tempCard.y = discardSlots[seatLayout[i]].y;
						if (Display.width > 176) {
							tempCard.paint(graphics);
						} else {
							tempCard.x = discardSlots[seatLayout[i]].x + j * rowSpacing - remainingCounts[i] * cardSpacing / 2;
							tempCard.paintSmall(graphics);
						}
					}
				}
			}
		}
	}

	// Colored mark under a card that belongs to a meld group
	private void paintIndicator(int group, int x, int y, int position, Graphics graphics) {
		// Groups 1 and 4, 2 and 5, and 3 and 6 share a colour; any other group is drawn in colour
		// 0. Screen position 0 puts the 7x2 bar at a fixed height near the top edge. Other
		// positions put it 25 px left of and 14 px above the card point.
		int color = 0;
		switch (group) {
		case 1:
		case 4:
			color = colorA;
			break;
		case 2:
		case 5:
			color = colorB;
			break;
		case 3:
		case 6:
			color = colorC;
			break;
		default:
			break;
		}
		graphics.setColor(color);
		if (position == 0) {
			if (Display.width > 176) {
				graphics.fillRect(x + 27 - 8, 1, 7, 2);
				return;
			}
			graphics.fillRect(x - 25, 8, 7, 2);
			return;
		}
		graphics.fillRect(x - 27 + 2, y - 36 + 22, 7, 2);
	}

	// Assign meld groups to the cards in the hand
	private void arrangeHand() {
		// The first pass slides a three-card window from slot 0. Each window that is a set or
		// sequence gets the next group number (4, 5, and so on), and the scan jumps past it. The
		// scan stops at an eaten-meld card, at a window holding an already grouped card, or after
		// the window starting at slot 7. Example: 8, 9, 10, 20, 24, 28 gives a set of rank 2
		// (group 4), then ranks 5 to 7 in suit 0 (group 5).
		meldGroup = 3;
		for (int start = 0; start < 8 && !isEatenGroup(handCardList[start].group); start++) {
			int[] cards = new int[6];
			for (int j = 0; j < 6; j++) {
				cards[j] = -1;
			}
			boolean grouped = false;
			for (int j = 0; j < 3; j++) {
				if (handCardList[start + j].group != 0) {
					grouped = true;
					break;
				}
				cards[j] = handCardList[start + j].value;
			}
			if (grouped) {
				break;
			}
			if (isSequence(cards) || isSet(cards)) {
				meldGroup++;
				for (int j = 0; j < 3; j++) {
					handCardList[start + j].group = (byte) meldGroup;
				}
				start += 2;
			}
		}

		// Each loose card joins the neighbouring meld worth more
		for (int i = 0; i < 10; i++) {
			// The second pass scores each loose card against the group on its left and on its
			// right. A score is the sum of value / 4 + 1 over that group, kept only if the group
			// plus the card is still a set or sequence. The card joins the right group only on a
			// strictly higher score, otherwise the left one if its score is positive. A left set
			// of values 8, 9, 10 scores 3 + 3 + 3 = 9.
			if (!isEatenGroup(handCardList[i].group) && handCardList[i].group == 0 && handCardList[i].value != -1) {
				int leftScore = 0;
				int rightScore = 0;
				if (i > 0 && handCardList[i - 1].group != 0 && handCardList[i - 1].value != -1) {
					int[] cards = new int[10];
					for (int j = 0; j < 10; j++) {
						if (handCardList[j].group == handCardList[i - 1].group) {
							cards[j] = handCardList[j].value;
							leftScore += cards[j] / 4 + 1;
						} else {
							cards[j] = -1;
						}
					}
					int[] sorted = sortInts(cards);
					sorted[9] = handCardList[i].value;
					sorted = sortInts(sorted);
					if (!isSequence(sorted) && !isSet(sorted)) {
						leftScore = 0;
					}
				}
				// The right neighbour is scored only when its group differs from the left one, so
				// a gap inside one group is not counted twice.
				if (i < 9 && (i == 0 || i != 0 && handCardList[i + 1].group != handCardList[i - 1].group)
					&& handCardList[i + 1].group != 0 && handCardList[i + 1].value != -1) {
					int[] cards = new int[10];
					for (int j = 0; j < 10; j++) {
						if (handCardList[j].group == handCardList[i + 1].group) {
							cards[j] = handCardList[j].value;
							rightScore += cards[j] / 4 + 1;
						} else {
							cards[j] = -1;
						}
					}
					int[] sorted = sortInts(cards);
					sorted[9] = handCardList[i].value;
					sorted = sortInts(sorted);
					if (!isSequence(sorted) && !isSet(sorted)) {
						rightScore = 0;
					}
				}
				if (leftScore < rightScore) {
					handCardList[i].group = handCardList[i + 1].group;
				} else if (leftScore > 0) {
					handCardList[i].group = handCardList[i - 1].group;
				}
			}
		}

		// Three melds in total: offer "Hạ phỏm"
		if (eatCount + (meldGroup - 3) == 3) {
			middleCommand = layDownButton;
		}
	}

	/**
	 * Makes cards loose from the left and lowers meldGroup once for each new group met, so
	 * arrangeHand can number again from the right base. It stops at the first eaten-meld card,
	 * leaving that card and everything after it unchanged.
	 */
	private void resetMelds() {
		byte lastGroup = 0;
		for (int i = 0; i < 10; i++) {
			if (isEatenGroup(handCardList[i].group)) {
				return;
			}
			if (handCardList[i].group != 0 && lastGroup != handCardList[i].group) {
				lastGroup = handCardList[i].group;
				meldGroup--;
			}
			handCardList[i].group = 0;
		}
	}

	/**
	 * Scans meldHeads in order and stops at the first unused head, whose group is 0. Group 0
	 * therefore never counts as eaten.
	 */
	private boolean isEatenGroup(int group) {
		for (int i = 0; i < 3; i++) {
			if (meldHeads[i].group == 0) {
				return false;
			}
			if (meldHeads[i].group == group) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a round: wipes the table, starts the timer, copies each dealt value into a new Card,
	 * sorts the hand by value and groups melds. Only when the first player is me is the eat and
	 * take pair offered.
	 */
	public final void onDeal(byte timeout, Vector cards, int firstPlayerId, int starPlayerId) {
		resetTable();
		markTime();
		this.currentPlayerId = firstPlayerId;
		discardingPlayerId = this.currentPlayerId;
		turnTimeout = timeout;
		this.starPlayerId = starPlayerId;
		playing = true;
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.elementAt(i);
			handCardList[i] = new Card(card.value, true);
		}
		sortCards(handCardList);
		arrangeHand();
		if (this.currentPlayerId == GameMidlet.player.id) {
			showEatButtons();
			return;
		}
		clearButtons();
	}

	public final void onDiscard(int nextPlayerId, int playerId, int card, byte slot) {
		clearButtons();
		markTime();
		int seat = findSeat(playerId);
		if (seat == -1) {
			return;
		}
		dragPosition.x = avatarSlots[seatLayout[seat]].x;
		if (playerId == GameMidlet.player.id) {
			dragPosition.x = handOrigin.x + cursorIndex * cardSpacing;
		}
		if (nextPlayerId == GameMidlet.player.id) {
			if (firstEmptyIndex(discards[mySeat]) != -1 && firstEmptyIndex(discards[mySeat]) <= 3) {
				showEatButtons();
			}
			resetMelds();
			arrangeHand();
		}
		dragPosition.y = avatarSlots[seatLayout[seat]].y;
		lastDiscard = card;
		this.currentPlayerId = nextPlayerId;
		this.discardingPlayerId = playerId;
		discardIndex[seat] = slot;
		animatingDrop = true;
		discardCounts[seat]++;
	}

	/**
	 * Passes the turn without any discard animation; player ids not seated here are ignored.
	 */
	public final void onTurn(int playerId, int starPlayerId) {
		if (findSeat(playerId) == -1) {
			return;
		}
		this.currentPlayerId = playerId;
		this.starPlayerId = starPlayerId;
		if (playerId == GameMidlet.player.id) {
			showEatButtons();
		}
		markTime();
	}

	/**
	 * Only on my turn. It switches to the wait command and sends the whole hand array to layDown.
	 */
	protected final void submitPlay() {
		if (GameMidlet.player.id != currentPlayerId) {
			Display.showMessage("Chờ đến lượt.");
			return;
		}
		int[] cards = new int[12];
		byte group = -1;
		for (int i = 0; i < 10; i++) {
			if (handCardList[i].group != 0 && (group == -1 || group == handCardList[i].group)) {
				group = handCardList[i].group;
				cards[i] = handCardList[i].value;
			} else {
				cards[i] = -1;
			}
		}
		clearButtons();
		showWaitButton();
		RoomClient.getInstance().layDown(this.roomId, tableId, handCardList);
	}

	private void clearMarks() {
		// Clears the selection mark of every hand slot.
		for (int i = 0; i < selectedCards.length; i++) {
			selectedCards[i] = -1;
		}
	}

	/**
	 * An invalid lay-down only shows a notice. A valid one adds the cards to the seat's meld row;
	 * for me, it also removes them from the hand, re-sorts it and switches to the play command.
	 */
	public final void onLayDown(boolean valid, int[] cards, boolean specialWin, int playerId) {
		int seat = findSeat(playerId);
		if (!valid) {
			Display.notify("Không đúng phỏm.", true);
			return;
		}
		clearMarks();
		this.specialWin = specialWin;
		// find the free gap after the melds already laid down
		int start = 1;
		// start is 0 after a card and 1 after a gap or at the beginning; the first -1 found with
		// start 1 is where writing begins. An empty row writes from 0. A row holding cards in 0 to
		// 2 keeps slot 3 as a gap and writes from 4.
		for (int i = 0; i < laidMelds[seat].length; i++) {
			if (laidMelds[seat][i] == -1) {
				if (start == 1) {
					start = i;
					break;
				}
				start = 1;
			} else {
				start = 0;
			}
		}
		// Values are copied in order from start on; a -1 value leaves its target slot unchanged.
		for (int i = start; i < cards.length; i++) {
			if (cards[i - start] != -1) {
				laidMelds[seat][i] = cards[i - start];
			}
		}
		if (GameMidlet.player.id == playerId) {
			hasLaidDown = true;
			previousHand = handCardList;
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < cards.length; j++) {
					// Each hand card whose value matches a laid card is emptied, and sortCards
					// then pushes the empties to the end.
					if (handCardList[i].value == cards[j]) {
						clearSlot(i);
						break;
					}
				}
			}
			showPlayButton();
			handCardList = sortCards(handCardList);
			// If the cursor now sits on an empty slot, it moves back to the last card.
			if (handCardList[cursorIndex].value == -1) {
				cursorIndex = findEmptySlot() - 1;
			}
		}
		// A special win ends the round at once with the result labels shown.
		if (this.specialWin) {
			showingResult = true;
			showContinueButton();
		}
		laidCounts[seat] = 0;
		// Recounts filled entries so paintTable can centre the row.
		for (int i = 0; i < laidMelds[seat].length; i++) {
			if (laidMelds[seat][i] != -1) {
				laidCounts[seat]++;
			}
		}
	}

	/**
	 * winnerSeat becomes the seat with the lowest non-negative score, the first one on ties.
	 * Negative scores such as -1 and -2 never win. Every ready flag is cleared so players must get
	 * ready again.
	 */
	public final void onRoundEnd(int[] scores, int[][] cards) {
		int lowest = 1000;
		for (int i = 0; i < 4; i++) {
			if (scores[i] >= 0 && scores[i] < lowest) {
				lowest = scores[i];
				winnerSeat = i;
			}
			results[i] = scores[i];
		}
		// The server's array is kept as is and drawn by paintTable at the discard origins.
		remainingCards = cards;
		for (int i = 0; i < 4; i++) {
			// Each count is the index of the row's first -1; a row with no -1 yields -1.
			remainingCounts[i] = (byte) firstEmptyIndex(cards[i]);
		}
		showingResult = true;
		spectating = false;
		showContinueButton();
		for (int i = 0; i < 4; i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player != null) {
				player.ready = false;
			}
		}
		GameMidlet.player.ready = false;
	}

	/**
	 * Shows my seat as winner with the continue command, keeping playing true so the table stays
	 * drawn.
	 */
	public final void showSelfWin() {
		showingResult = true;
		showContinueButton();
		winnerSeat = mySeat;
		playing = true;
	}

	public final void onSpecialWin(int winnerSeat) {
		showingResult = true;
		showContinueButton();
		this.winnerSeat = winnerSeat;
		specialWin = true;
		// The seat of the last discarder gets the second label in paintResults.
		discarderSeat = findSeat(discardingPlayerId);
	}

	/**
	 * Shows a floating +N or -N over the player's screen position, and skips zero. The frame
	 * counter jitters the spot; at the top, y is 20 + 5 * (frame % 4), from 20 to 35.
	 */
	public final void showMoneyChange(int playerId, int change) {
		if (change == 0) {
			return;
		}
		String sign = "";
		if (change > 0) {
			sign = sign + "+";
		}
		String text = sign + change;
		int seat = findSeat(playerId);
		int y;
		int x;
		int direction;
		switch (seatLayout[seat]) {
		case 0:
			direction = 1;
			y = 20 + 5 * (Display.frame % 4);
			x = Display.centerX;
			break;
		case 1:
			direction = -1;
			y = Display.centerY - 50 + 5 * (Display.frame % 4);
			x = 30;
			break;
		case 2:
			y = Display.screenHeight - 100 + 5 * (Display.frame % 4);
			x = Display.centerX - 30 + 10 * (Display.frame % 6);
			direction = -1;
			break;
		case 3:
			direction = -1;
			y = Display.centerY - 50 + 5 * (Display.frame % 4);
			x = Display.width - 30;
			break;
		default:
			direction = 0;
			y = Display.centerY - 60;
			x = Display.centerX;
			break;
		}
		Display.showFloatingText(text, x, y, direction);
	}

	// Whether the card at the index can leave the hand without breaking a meld
	private boolean canRemove(int index) {
		// meld becomes the index in meldHeads whose eaten group the card belongs to, or -1.
		int meld = -1;
		for (int i = 0; i < 3; i++) {
			if (meldHeads[i].group != 0 && meldHeads[i].group == handCardList[index].group) {
				meld = i;
				break;
			}
		}
		// For a card outside any eaten meld the answer is always true. If the rest of its group,
		// leaving out selected cards and this card, no longer forms a meld, the whole group
		// becomes loose.
		if (meld == -1) {
			if (handCardList[index].group != 0) {
				int[] cards = new int[10];
				for (int i = 0; i < 10; i++) {
					if (handCardList[i].group == handCardList[index].group && selectedCards[i] == -1 && i != index) {
						cards[i] = handCardList[i].value;
					} else {
						cards[i] = -1;
					}
				}
				int[] sorted = sortInts(cards);
				if (!isSequence(sorted) && !isSet(sorted)) {
					// the rest of the group is no meld any more
					for (int i = 0; i < 10; i++) {
						if (i != index && handCardList[i].group == handCardList[index].group) {
							handCardList[i].group = 0;
						}
					}
					handCardList[index].group = 0;
					return true;
				}
				return true;
			}
			return true;
		}
		// For an eaten meld, the rest of the group (unselected and without this card) is gathered
		// and sorted.
		int[] cards = new int[10];
		for (int i = 0; i < 10; i++) {
			if (handCardList[i].group == meldHeads[meld].group && selectedCards[i] == -1 && i != index) {
				cards[i] = handCardList[i].value;
			} else {
				cards[i] = -1;
			}
		}
		int[] sorted = sortInts(cards);
		int meldPos = -1;
		int runEnd = 0;
		for (int i = 0; i < 10; i++) {
			if (sorted[i] == meldHeads[meld].value) {
				meldPos = i;
			}
		}
		// runEnd is the last index of the leading run where each next card has the same rank or
		// the next rank in the same suit. For 20, 24, 28, 40 the ranks 5, 6, 7 are followed by 10,
		// so runEnd is 2.
		for (int i = 0; i < 9 && (sorted[i + 1] != -1 && (sorted[i + 1] / 4 == sorted[i] / 4
			|| sorted[i + 1] / 4 - sorted[i] / 4 == 1 && sorted[i] % 4 == sorted[i + 1] % 4)); i++) {
			runEnd = i + 1;
		}
		System.out.println("in: " + runEnd);
		// If the eaten card lies past a run of three or more, that run would split off from it, so
		// removal is refused.
		if (meldPos > runEnd && runEnd > 1) {
			return false;
		}
		// A run of three or more remains; cards after it become loose and removal is allowed.
		if (runEnd > 1) {
			for (int i = runEnd + 1; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					if (sorted[i] == handCardList[j].value) {
						handCardList[j].group = 0;
					}
				}
			}
			return true;
		}
		// The run is shorter than three cards. Those cards are taken off, and the rest must still
		// form a meld, or removal is refused; when it is allowed, the taken cards become loose.
		int[] removed = new int[3];
		for (int i = 0; i < 3; i++) {
			removed[i] = -1;
		}
		for (int i = 0; i <= runEnd; i++) {
			removed[i] = sorted[i];
			sorted[i] = -1;
		}
		int[] rest = sortInts(sorted);
		if (!isSequence(rest) && !isSet(rest)) {
			return false;
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				if (removed[i] == handCardList[j].value) {
					handCardList[j].group = 0;
				}
			}
		}
		return true;
	}

	public final void onEatResult(boolean success, int eatenCount, int starPlayerId, byte slot) {
		int seat = findSeat(currentPlayerId);
		if (seat == -1) {
			return;
		}
		if (success) {
			eatAnimating = true;
			eatenCard = new Card((byte) lastDiscard, true);
			int fromSeat = findSeat(discardingPlayerId);
			eatenCard.x = avatarSlots[seatLayout[fromSeat]].x;
			eatenCard.y = avatarSlots[seatLayout[fromSeat]].y;
			// Pile bookkeeping: the star seat's latest pile card moves into the discarder's slot
			// unless they are the same seat, and the star seat's slot is emptied. The star and its
			// slot index then take the new values, and both counts are reset from their slot
			// indices.
			int discarder = findSeat(discardingPlayerId);
			if (discarder != -1) {
				int starSeat = findSeat(this.starPlayerId);
				if (discarder != starSeat) {
					discards[discarder][discardIndex[discarder]] = discards[starSeat][discardIndex[starSeat]];
				}
				discards[starSeat][discardIndex[starSeat]] = -1;
				this.starPlayerId = starPlayerId;
				discardIndex[starSeat] = slot;
				discardCounts[seat] = discardIndex[seat];
				discardCounts[starSeat] = discardIndex[starSeat];
			}
			eatenCounts[seat]++;
			// My eat: eatCount rises, and the cards used plus the eaten card all take eatCount as
			// their group.
			if (currentPlayerId == GameMidlet.player.id) {
				eatCount++;
				if (firstEmptyIndex(discards[mySeat]) == 3) {
					showLayDownButton();
				} else {
					showPlayButton();
				}
				// move the cards used for eating to the end of the hand
				for (int i = eatenCount - 1; i >= 0; i--) {
					// Each card used for the eat is copied to the first empty slot and then
					// removed from its old slot, which shifts the rest left, so eaten melds
					// collect at the end of the hand.
					for (int j = 0; j < 10; j++) {
						if (handCardList[j].value == eatCards[i]) {
							handCardList[j].group = (byte) eatCount;
							handCardList[findEmptySlot()] = handCardList[j];
							removeSlot(j);
						}
					}
				}
				// The eaten card itself takes the next empty slot and is recorded in the first
				// free meld head.
				int slotIndex = findEmptySlot();
				handCardList[slotIndex] = new Card((byte) lastDiscard, true);
				handCardList[slotIndex].group = (byte) eatCount;
				for (int i = 0; i < 3; i++) {
					if (meldHeads[i].value == -1) {
						meldHeads[i] = handCardList[slotIndex];
						break;
					}
				}
				resetMelds();
				arrangeHand();
			}
			// The eaten value is appended to the eater's row of eaten cards.
			eatenCards[seat][firstEmptyIndex(eatenCards[seat])] = lastDiscard;
			clearMarks();
			return;
		}
		if (currentPlayerId == GameMidlet.player.id) {
			Display.showMessage("Không phải là phỏm.");
			showEatButtons();
		}
	}

	// Ask the server for a card from the deck
	private void requestDraw() {
		// The held card goes back first, so the hand is complete before the drawn card lands.
		returnHeldCard();
		clearButtons();
		showWaitButton();
		RoomClient.getInstance().draw(roomId, tableId);
	}

	/**
	 * The drawn card's slot is the first empty slot. If a card of an eaten meld comes first, later
	 * cards shift right and the card takes that slot, keeping eaten melds at the end. onShow
	 * animates the card there.
	 */
	public final void onDrawCard(int card) {
		int slot = -1;
		for (int i = 0; i < 10; i++) {
			if (handCardList[i].value == -1) {
				slot = i;
				break;
			}
			if (isEatenGroup(handCardList[i].group)) {
				for (int j = 9; j > i; j--) {
					handCardList[j] = handCardList[j - 1];
				}
				slot = i;
				break;
			}
		}
		drawSlot = slot;
		drawingCard = true;
		flyCard = new Card((byte) card, true);
	}

	public final void onSendCard(boolean success, byte card) {
		int seat = findSeat(currentPlayerId);
		if (seat == -1) {
			return;
		}
		if (success) {
			if (GameMidlet.player.id == currentPlayerId) {
				for (int i = 0; i < 10 && handCardList[i].value != -1; i++) {
					if (card == handCardList[i].value) {
						clearSlot(i);
						break;
					}
				}
			}
			int count = 0;
			int[] cards = new int[6];
			for (int i = 0; i < 6; i++) {
				cards[i] = -1;
			}
			// insert the card behind the laid meld it completes
			for (int i = 0; i < laidMelds[seat].length; i++) {
				if (laidMelds[seat][i] == -1) {
					count = 0;
					cards[5] = card;
					sortInts(cards);
					if (isSequence(cards) || isSet(cards)) {
						for (int j = 11; j > i; j--) {
							if (j - 1 >= 0) {
								laidMelds[seat][j] = laidMelds[seat][j - 1];
							}
						}
						laidMelds[seat][i] = card;
					}
					for (int j = 0; j < 6; j++) {
						cards[j] = -1;
					}
				} else {
					cards[count] = laidMelds[seat][i];
					count++;
				}
			}
		}
	}

	// First empty hand position, skipping the cursor while a card is held
	private int findEmptySlot() {
		// While a card is held, the gap at the cursor is not counted as empty. Returns -1 when
		// every slot is filled.
		for (int i = 0; i < 10; i++) {
			if ((heldCard.value == -1 || i != cursorIndex) && handCardList[i].value == -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first -1, or -1 if there is none; used for piles, eaten rows and
	 * end-of-round counts.
	 */
	private static int firstEmptyIndex(int[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Starting needs coins of at least five times the bet, at least one other seated player with
	 * every other seated player ready, and coins of at least the bet. With a bet of 100 that means
	 * 500 coins.
	 */
	protected final void onBetRequest() {
		int readyCount = 0;
		int notReadyCount = 0;
		if (GameMidlet.player.coins < bet * 5) {
			Display.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
			return;
		}
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player.id != GameMidlet.player.id && player.id != -1) {
				if (player.ready) {
					readyCount++;
				} else {
					notReadyCount++;
				}
			}
		}
		if (readyCount != 0 && notReadyCount <= 0) {
			if (bet > GameMidlet.player.coins) {
				Display.showMessage("Bạn không đủ tiền cược.");
				return;
			}
			showWaitButton();
			Server.getInstance().startGame(roomId, tableId);
			return;
		}
		Display.showMessage("Đối thủ chưa sẵn sàng");
	}

	protected final void requestLeave() {
		Action leaveAction = new LeaveAction(this);
		// Leaving a running round needs a confirmation
		if (playing && !spectating) {
			Display.messageBox.show(
				" Nếu thoát bạn sẽ bị sử cháy. Bạn có muốn thoát không.",
				new DialogButton("Có", leaveAction),
				new DialogButton("", leaveAction),
				new DialogButton("Không", new CancelAction(this)));
			Display.activeDialog = Display.messageBox;
			return;
		}
		leaveAction.run();
	}

	/**
	 * The bubble side follows the screen position: top 2, left 3, bottom 0, right 1. Player ids
	 * not seated here are ignored.
	 */
	public final void showChat(int playerId, String text) {
		int seat = findSeat(playerId);
		if (seat == -1) {
			return;
		}
		ChatBubble bubble = new ChatBubble();
		bubble.setText(text);
		int side = 0;
		switch (seatLayout[seat]) {
		case 0:
			side = 2;
			break;
		case 1:
			side = 3;
			break;
		case 2:
			side = 0;
			break;
		case 3:
			side = 1;
			break;
		default:
			break;
		}
		bubble.show(100, side);
	}

	/**
	 * The leaving player's seat is marked empty, and its piles, eaten cards, melds and remaining
	 * cards are cleared.
	 */
	public final void onPlayerLeave(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player.id == playerId) {
				player.id = -1;
				player.setName("");
				player.setBet(0);
				player.ready = false;
				for (int j = 0; j < 4; j++) {
					discards[i][j] = -1;
				}
				for (int j = 0; j < 3; j++) {
					eatenCards[i][j] = -1;
				}
				for (int j = 0; j < laidMelds[i].length; j++) {
					laidMelds[i][j] = -1;
				}
				for (int j = 0; j < remainingCards[i].length; j++) {
					remainingCards[i][j] = -1;
				}
			}
		}
	}

	public final void onJoin(byte roomId, byte tableId, int ownerId, int bet, Vector players) {
		this.roomId = roomId;
		this.tableId = tableId;
		this.bet = bet;
		this.players = players;
		setOwner(ownerId);
		for (int i = 0; i < players.size(); i++) {
			if (((PlayerSlot) players.elementAt(i)).id == GameMidlet.player.id) {
				mySeat = i;
				updateSeatOrder();
				break;
			}
		}
		GameMidlet.player.ready = false;
		readyDelay = 0;
	}

	/**
	 * The owner always counts as ready, which onBetRequest and the ready icon in paint rely on.
	 */
	public final void setOwner(int ownerId) {
		this.ownerId = ownerId;
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot player = (PlayerSlot) players.elementAt(i);
			if (player.id == this.ownerId) {
				player.ready = true;
			}
		}
	}

	/**
	 * Seat index of the player, checking the first four entries, or -1 when not seated.
	 */
	int findSeat(int playerId) {
		for (int i = 0; i < 4; i++) {
			if (((PlayerSlot) players.elementAt(i)).id == playerId) {
				return i;
			}
		}
		return -1;
	}

	// Ascending sort in place, -1 entries go to the end
	private static int[] sortInts(int[] values) {
		// Exchange sort, in place and quadratic. For example, 5, -1, 3 becomes 3, -1, 5 and then
		// 3, 5, -1.
		for (int i = 0; i < values.length - 1; i++) {
			for (int j = i + 1; j < values.length; j++) {
				int tmp;
				if (values[j] != -1 && ((tmp = values[i]) > values[j] || tmp == -1)) {
					values[i] = values[j];
					values[j] = tmp;
				}
			}
		}
		return values;
	}

	// Ascending sort by card value in place, empty cards go to the end
	private static Card[] sortCards(Card[] cards) {
		for (int i = 0; i < cards.length - 1; i++) {
			for (int j = i + 1; j < cards.length; j++) {
				Card tmp;
				if (cards[j].value != -1 && ((tmp = cards[i]).value > cards[j].value || tmp.value == -1)) {
					cards[i] = cards[j];
					cards[j] = tmp;
				}
			}
		}
		return cards;
	}

	// Three or more cards of the same suit with consecutive ranks
	private boolean isSequence(int[] cards) {
		// Sorts the caller's array in place. It needs at least two links, so at least three cards,
		// each one rank (value / 4) above the last in the same suit (value % 4). For example, 20,
		// 24, 28 is true, while 20, 24, 29 is false because 29 is suit 1.
		int[] sorted = sortInts(cards);
		int links = 0;
		for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
			if (sorted[i] - sorted[i + 1] == 0 || sorted[i + 1] / 4 - sorted[i] / 4 != 1
				|| sorted[i] % 4 - sorted[i + 1] % 4 != 0) {
				return false;
			}
			links++;
		}
		if (links > 1) {
			return true;
		}
		return false;
	}

	// Three or more different cards of the same rank
	private boolean isSet(int[] cards) {
		// Sorts in place as well. All cards must share value / 4 and no value may repeat, with at
		// least three cards; 8, 9, 10 is true.
		int[] sorted = sortInts(cards);
		int links = 0;
		for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
			if (sorted[i] / 4 - sorted[i + 1] / 4 != 0 || sorted[i] - sorted[i + 1] == 0) {
				return false;
			}
			links++;
		}
		if (links > 1) {
			return true;
		}
		return false;
	}

	// Join a table whose round is already running
	public final void onRejoin(int timeout, int currentPlayerId, int discardingPlayerId, int[][] discards,
		int[][] eatenCards, int starPlayerId) {
		resetTable();
		spectating = true;
		markTime();
		this.discards = discards;
		this.eatenCards = eatenCards;
		turnTimeout = timeout;
		this.currentPlayerId = currentPlayerId;
		this.discardingPlayerId = discardingPlayerId;
		this.starPlayerId = starPlayerId;
		playing = true;
		for (int i = 0; i < 4; i++) {
			this.discards[mySeat][i] = -1;
		}
		for (int i = 0; i < 3; i++) {
			this.eatenCards[mySeat][i] = -1;
		}
		for (int i = 0; i < laidMelds.length; i++) {
			laidMelds[mySeat][i] = -1;
		}
		for (int i = 0; i < remainingCards.length; i++) {
			remainingCards[mySeat][i] = -1;
		}
		paintStatus();
	}

	public final void onInput(String text) {
		// Blank input is ignored; other text is sent and also shown at once as my own bubble.
		if (text.trim().equals("")) {
			return;
		}
		Server.getInstance().sendChat(roomId, tableId, text);
		showChat(GameMidlet.player.id, text);
	}

	/**
	 * The owner between rounds gets settings, plus kick when other players are seated. Anyone gets
	 * the friend item when other players are seated. Message and leave are always listed.
	 */
	static void showTableMenu(Room room) {
		DialogButton messageItem = new DialogButton("Tin nhắn", new MessageAction(room));
		DialogButton settingsItem = new DialogButton("Cài đặt", new RoomSettingsAction(room));
		DialogButton leaveItem = new DialogButton("Rời bàn", new ResetRoomAction(room));
		DialogButton kickItem = new DialogButton("Kick..", new PlayerMenuAction(room));
		Vector items = new Vector();
		int playerCount = 0;
		for (int i = 0; i < room.players.size(); i++) {
			if (((PlayerSlot) room.players.elementAt(i)).id != -1) {
				playerCount++;
			}
		}
		if (room.ownerId == GameMidlet.player.id && !room.playing) {
			items.addElement(settingsItem);
			if (playerCount > 1) {
				items.addElement(kickItem);
			}
		}
		if (playerCount > 1) {
			items.addElement(room.friendButton);
		}
		items.addElement(messageItem);
		items.addElement(leaveItem);
		Display.menu.show(items, 0);
	}

	/**
	 * Toggles my ready state. It needs five times the bet and is refused while spectating; turning
	 * ready also needs the bet itself and hides the ready command for 100 frames.
	 */
	static void onReadyRequest(Room room) {
		if (GameMidlet.player.coins < room.bet * 5) {
			Display.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
			return;
		}
		if (room.spectating) {
			Display.showMessage("Bạn không thể sẵn sàng do bàn đang chơi.");
			return;
		}
		boolean ready = !((PlayerSlot) room.players.elementAt(room.mySeat)).ready;
		if (ready) {
			if (GameMidlet.player.coins < room.bet) {
				Display.showMessage("Bạn không đủ tiền cược.");
				return;
			}
			// After becoming ready, the ready button stays hidden for 100 frames while onShow
			// counts this down.
			room.readyDelay = 100;
		}
		room.showWaitButton();
		Server.getInstance().setReady(room.roomId, room.tableId, ready);
	}

	/**
	 * Exactly one card must be selected. A grouped card can be discarded only if canRemove allows
	 * it; then the value is sent and the wait command shown.
	 */
	static void onPlayCard(Room room) {
		room.returnHeldCard();
		int selectedCount = 0;
		int selected = -1;
		for (int i = 0; i < 10; i++) {
			if (room.selectedCards[i] == 0) {
				selectedCount++;
				selected = i;
			}
		}
		if (selectedCount > 1) {
			Display.showMessage("Bạn chỉ được đánh một lá.");
			return;
		}
		if (selected == -1) {
			Display.showMessage("Bạn chưa chọn bài.");
			return;
		}
		boolean allowed;
		if (room.handCardList[selected].group != 0 && !room.canRemove(selected)) {
			Display.showMessage("Nếu đánh lá này bạn sẽ phá phỏm");
			allowed = false;
		} else {
			allowed = true;
		}
		if (allowed) {
			room.clearButtons();
			room.showWaitButton();
			RoomClient.getInstance().discard(room.roomId, room.tableId, room.handCardList[selected].value);
		}
	}

	/**
	 * Takes two to five selected cards; more than five is refused before sending.
	 */
	static void onEatCards(Room room) {
		room.returnHeldCard();
		for (int i = 0; i < room.eatCards.length; i++) {
			room.eatCards[i] = -1;
		}
		int count = 0;
		for (int i = 0; i < 10; i++) {
			if (room.selectedCards[i] == 0) {
				if (count == 5) {
					Display.showMessage("Bạn chọn quá nhiều bài.");
					return;
				}
				room.eatCards[count] = room.handCardList[i].value;
				count++;
			}
		}
		if (count < 2) {
			Display.showMessage("Năng ít nhất 2 lá để ăn.");
			return;
		}
		int[] cards = new int[6];
		for (int i = 0; i < 5; i++) {
			if (room.eatCards[i] != -1) {
				cards[i] = room.eatCards[i];
			} else {
				cards[i] = -1;
			}
		}
		// The last discard becomes the sixth value, so the check covers the whole meld it would
		// form.
		cards[5] = room.lastDiscard;
		// 1 = sequence, 0 = set
		int meldType = -1;
		// A sequence needs distinct ranks and a set needs one rank, so for three or more cards at
		// most one of these checks can be true.
		if (room.isSequence(cards)) {
			meldType = 1;
		}
		if (room.isSet(cards)) {
			meldType = 0;
		}
		if (meldType == -1) {
			Display.showMessage("Không phải là phỏm.");
			return;
		}
		// Every value that is also in the hand must be removable from its current group, or the
		// eat is refused.
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] != -1) {
				for (int j = 0; j < 10; j++) {
					if (cards[i] == room.handCardList[j].value) {
						if (!room.canRemove(j)) {
							Display.showMessage("Không phải là phỏm.");
							return;
						}
						break;
					}
				}
			}
		}
		room.clearButtons();
		room.showWaitButton();
		RoomClient.getInstance().eat(room.roomId, room.tableId, room.eatCards, (byte) meldType);
	}

	/**
	 * Taking a card is a plain draw from the deck.
	 */
	static void onTakeCard(Room room) {
		room.requestDraw();
	}

	/**
	 * Leaves the result view and the round; onShow then offers start or ready again.
	 */
	static void endRound(Room room) {
		room.playing = false;
		room.showingResult = false;
	}

	/**
	 * Opens the password dialog with confirm and cancel actions and makes it the active dialog.
	 */
	static void promptPassword(Room room) {
		Display.dialog.show("Đặt mật khẩu", new PasswordAction(room), new PasswordCancelAction(room), InputField.MODE_NAME);
		Display.activeDialog = Display.dialog;
	}
}
