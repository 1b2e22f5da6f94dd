/*
 * Runs the client side of one card table: seating, the ready and start flow before a round, turns,
 * played and revealed cards, and the drawing of all of it. Server events arrive through joinTable,
 * startRound, onCardsPlayed, onTurnChanged, revealCards, setSeatMark and the other public
 * handlers. These update the players vector, the id of the player to act and the turn deadline.
 * onShow runs each frame: it slides the last played cards in from the player's edge, sends a pass
 * when the local player's deadline has passed, and picks the soft-key commands. paint then draws
 * from the same state. seatOrder maps the four screen positions to indices in players, with the
 * local player at position 0. Keys move a cursor over the local hand, raise cards for play, or
 * pick one card up to reorder the hand.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One shared instance is handed out by getInstance; onTurnChanged compares Display.currentScreen
 * against it before showing a bubble.
 */
public final class CardTable extends GameScreen implements TextInputListener {
	/**
	 * Index in the local hand of the card picked up for reordering, or -1 when none is picked up;
	 * while it is set, the left and right keys swap that card with its neighbour instead of moving
	 * the cursor.
	 */
	int selectedIndex = -1;
	/**
	 * Current origin for drawing the played cards; placeCards sets it at the edge of the seat that
	 * played, and onShow moves it toward targetX/targetY.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Index of the local card under the arrow; the keys wrap it around the hand, and toggleCard
	 * and the pick-up key act on the card at this index.
	 */
	private int cursorIndex;
	/**
	 * Maps screen position to players index: 0 is the bottom (the local player), 1 the right, 2
	 * the top and 3 the left, matching the cases in placeCards, paint and showBubble.
	 */
	private int[] seatOrder = new int[4];
	public Vector players;
	private Vector playedCards;
	private Vector revealedCards;
	/**
	 * Bytes of the cards to beat; with lastType -1 and an empty array the table is open, and
	 * playCards skips the beat check whenever playedCards is empty.
	 */
	private byte[] lastPlayed;
	/**
	 * Player id (not an index) of whoever is to act; playCards and the timeout in onShow set it to
	 * -1 after the local player acts, so no second pass is sent.
	 */
	int currentSeat = -1;
	private int ownerId;
	private int bet;
	public byte roomId;
	public byte tableId;
	/**
	 * The bytes that getCardBytes returned at the last toggleCard, and their type; playCards sends
	 * these bytes, and onShow offers the play command only while handType is not -1.
	 */
	private byte[] hand;
	private byte handType;
	private byte lastType;
	private static Image arrowImage;
	private static Image highlightImage;
	public static Image[] statusIcons;
	/**
	 * True while the played cards are still sliding; paint copies them into the cached background
	 * only once this is false.
	 */
	private boolean moving = false;
	private int targetX;
	private int targetY;
	private static Random random;
	private DialogButton playCommand;
	private DialogButton passCommand;
	private DialogButton inGameMenuCommand;
	private DialogButton continueCommand;
	private boolean roundEnded;
	private DialogButton startCommand;
	private DialogButton readyCommand;
	private DialogButton lobbyMenuCommand;
	private DialogButton arrangeCommand;
	private boolean inRound;
	/**
	 * Wall-clock time in ms at which the current turn ends, or 0 when no turn is timed; now is the
	 * time onShow last sampled, and paint uses it for the countdown.
	 */
	private long deadline;
	private long now;
	/**
	 * Turn length from startRound, reused by onCardsPlayed and onTurnChanged to restart the
	 * deadline.
	 */
	private int turnSeconds;
	private DialogButton addFriendCommand;
	/**
	 * Index of the local player in players, found by joinTable; readyUp reads its ready flag.
	 */
	private int myIndex = -1;
	/**
	 * Frames left before the "not ready" command comes back; onShow counts it down once per frame.
	 */
	private int readyCountdown;
	/**
	 * When set, playCards refuses any hand without the card of value 0; startRound sets it only if
	 * the local player opens the round and holds that card.
	 */
	boolean mustPlayFirst3 = false;
	public boolean forceMoveOn = true;
	public boolean roundInProgress;

	static {
		try {
			statusIcons = new Image[7];
			statusIcons[0] = Image.createImage("/r0.png");
			statusIcons[1] = Image.createImage("/r1.png");
			statusIcons[4] = Image.createImage("/r2.png");
			statusIcons[5] = Image.createImage("/ready.png");
			statusIcons[6] = Image.createImage("/owner.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			arrowImage = Image.createImage("/arrowup.png");
			Image.createImage("/hand.png");

			highlightImage = Image.createImage("/toi.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Seeded from the clock; used only for the 0 to 9 pixel jitter of the target in
		// placeCards.
		random = new Random();
		random.setSeed(System.currentTimeMillis());
	}

	private static CardTable instance;

	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static CardTable getInstance() {
		if (instance == null) {
			instance = new CardTable();
		}
		return instance;
	}

	/**
	 * Clears all round state back to an empty, open table and removes every bubble; players and
	 * seatOrder are left unchanged.
	 */
	public final void reset() {
		this.playedCards = new Vector();
		this.lastType = (byte) -1;
		this.lastPlayed = new byte[0];
		this.cursorIndex = -1;
		this.hand = new byte[0];
		this.handType = (byte) -1;
		this.currentSeat = -1;
		this.revealedCards = new Vector();

		Display.bubbles.removeAllElements();
		this.inRound = false;
		this.roundEnded = false;

	}

	/**
	 * Seats are laid out again after the change, because the number of occupied slots decides
	 * whether the two-player swap applies.
	 */
	public final void setPlayerAt(int slot, PlayerSlot ps) {
		this.players.setElementAt(ps, slot);
		this.arrangeSeats();
	}

	/**
	 * Exchange sort by ascending value, done in place: [5, 2, 9] swaps 5 and 2 at i = 0, giving
	 * [2, 5, 9], and nothing changes after that.
	 */
	private static void sortCards(Vector v) {
		for (int i = 0; i < v.size() - 1; i++)
			for (int j = i + 1; j < v.size(); j++) {
				Card c1 = (Card) v.elementAt(i);
				Card c2 = (Card) v.elementAt(j);
				if (c1.value > c2.value) {
					Object c = v.elementAt(j);
					v.setElementAt(v.elementAt(i), j);
					v.setElementAt(c, i);
				}
			}
	}

	public final void openMessages() {
		Display.messageScreen.open(this);
	}

	/**
	 * The first button and the blank second button share one ConfirmAction, so both act the same
	 * way.
	 */
	public final void confirmExit() {
		ConfirmAction p = new ConfirmAction(this);
		Display.messageBox.show(
				"Bạn có chắc muốn thoát? Nếu đang chơi bạn sẽ bị xử thua.",
				new DialogButton("Có", p), new DialogButton("",
						p), new DialogButton(
						"Không", new CardTableExitCancelAction(this)));
		Display.activeDialog = Display.messageBox;
	}

	/**
	 * Every command is built once here and reused; onShow, startRound and the turn handlers only
	 * swap which one sits in each soft-key slot.
	 */
	public CardTable() {
		this.cursorIndex = 2;

		this.playCommand = new DialogButton("Đánh", new CardTablePlayAction(this));
		this.continueCommand = new DialogButton("Tiếp tục", new CardTableContinueAction(
				this));
		this.lobbyMenuCommand = new DialogButton("Menu", new CardTableMenuAction(
				this));
		this.arrangeCommand = new DialogButton("Sắp bài xong",
				new ResetIndexAction(this));
		this.inGameMenuCommand = new DialogButton("Menu", new OptionsMenuAction(
				this));
		this.passCommand = new DialogButton("Bỏ lượt", new CardTablePassAction(this));
		this.addFriendCommand = new DialogButton("Kết bạn với", new ExitAction(
				this));
		this.readyCommand = new DialogButton("Sẵn sàng", new CardTableReadyAction(
				this));
		this.startCommand = new DialogButton("Bắt đầu", new CardTableStartAction(this));

		this.leftCommand = this.inGameMenuCommand;
	}

	/**
	 * Lists every occupied seat except the local player's; empty slots have id -1.
	 */
	protected final void showAddFriendList() {
		Vector v = new Vector();

		for (int i = 0; i < players.size(); i++) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(i);
			if (kid.id != GameMidlet.player.id && kid.id != -1)
				v.addElement(new DialogButton(kid.name,
						new AddPlayerAction(this, kid)));
		}

		Display.menu.show(v, 0);
	}

	/**
	 * Builds the same list as showAddFriendList, but each entry removes the chosen player.
	 */
	protected final void showKickList() {
		Vector v = new Vector();

		for (int i = 0; i < players.size(); i++) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(i);
			if (kid.id != GameMidlet.player.id && kid.id != -1)
				v.addElement(new DialogButton(kid.name, new RemovePlayerAction(
						this, kid)));
		}

		Display.menu.show(v, 0);
	}

	/**
	 * Starts only when at least one other seated player is ready and none is unready; empty slots
	 * and the local player are not counted. With seats (self, ready, empty, not ready), unready is
	 * 1 and the method returns without a message.
	 */
	protected final void tryStartGame() {
		int ready = 0;
		int unready = 0;
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(i);
			if (kid.id == GameMidlet.player.id || kid.id == -1) {
				continue;
			}

			if (kid.ready) {
				ready++;
			} else {
				unready++;
			}
		}

		if (ready == 0 || unready > 0) {
			return;
		}

		// The owner's own coins must also cover the bet before the request is sent.
		if (bet > GameMidlet.player.coins) {
			Display.showMessage("Bạn không đủ tiền cược.");
			return;
		}

		Display.showStatus("Đang bắt đầu");
		Server.getInstance().startGame(roomId, tableId);
	}

	protected final void showBetDialog() {
		Display.dialog.show("Số tiền cược", new BetAction(this),
				new CardTableBetCancelAction(this), 1);
		Display.activeDialog = Display.dialog;

	}

	/**
	 * Round state is cleared first, then the server is told to leave the table and join the room
	 * again.
	 */
	protected final void leaveTable() {
		reset();
		Display.showStatus("Đang rời bàn");
		TableListScreen.getInstance().slideOut();
		Server.getInstance().sendLeave(roomId, tableId);
		Server.getInstance().joinRoom(roomId);
	}

	/**
	 * Offers the three table sizes as menu entries, each with its own action.
	 */
	protected final void showPlayerCountMenu() {
		Vector v = new Vector();
		v.addElement(new DialogButton("4 người", new CardTableFourPlayersAction(this)));

		v.addElement(new DialogButton("3 người", new CardTableThreePlayersAction(this)));

		v.addElement(new DialogButton("Solo 2 người", new CardTableSoloPlayersAction(this)));

		Display.menu.show(v, 0);
	}

	protected final void confirmPass() {
		RetryLoginAction p = new RetryLoginAction(this);
		Display.messageBox.show("Bạn có chắc muốn bỏ lượt?", new DialogButton(
				"Có", p), new DialogButton("", p), new DialogButton("Không",
				new CloseMenuAction(this)));
		Display.activeDialog = Display.messageBox;
	}

	/**
	 * Flips the raised state of the card under the cursor, then recomputes hand and handType from
	 * the seat's getCardBytes; a type name bubble appears only when Deck.typeOf gives a type other
	 * than -1.
	 */
	private void toggleCard() {
		Vector v = ((PlayerSlot) players.elementAt(seatOrder[0])).cards;
		((Card) v.elementAt(cursorIndex)).selected = !((Card) v
				.elementAt(cursorIndex)).selected;
		this.hand = ((PlayerSlot) players.elementAt(seatOrder[0]))
				.getCardBytes();
		this.handType = Deck.typeOf(hand);

		if (this.handType != -1) {
			ChatBubble bubble = new ChatBubble();
			bubble.setText(Deck.typeNames[handType]);
			bubble.show(10, -1);
		}
	}

	/**
	 * Sets the slide: the start point sits just off the playing seat's edge and the target near
	 * the screen centre. With Display.centerX 120, targetX falls in 120 to 129.
	 */
	private void placeCards(byte[] cards, int seat) {
		targetX = Display.centerX + random.nextInt(10);
		targetY = Display.centerY - 20 + random.nextInt(10);

		// Narrow screens push the target 20 pixels lower.
		if (Display.width < 150) {
			targetY += 20;
		}

		// A seat outside 0 to 3 (onCardsPlayed passes 4 when no slot matches) leaves
		// centerX/centerY where they were.
		switch (seat) {
		case 0:
			centerX = Display.centerX;
			centerY = Display.screenHeight - 20;

			break;
		case 1:
			centerX = Display.width + 10;
			centerY = Display.centerY - 20;

			break;
		case 2:
			centerX = Display.centerX;
			centerY = -27;

			break;
		case 3:
			centerX = -10;
			centerY = Display.centerY - 20;

			break;
		}

		this.moving = true;
		this.playedCards = new Vector();
		// These bytes become the cards the next play must beat.
		this.lastPlayed = cards;

		for (int i = 0; i < cards.length; i++) {
			this.playedCards.addElement(new Card(cards[i]));
		}

		lastType = Deck.typeOf(lastPlayed);
	}

	/**
	 * Checks run in order: first the rule on the card of value 0, then the beat check, which
	 * applies only while cards lie on the table. The cards are sent but not removed here;
	 * onCardsPlayed removes them when the play for the local seat comes back.
	 */
	protected final void playCards() {
		if (mustPlayFirst3) {
			boolean has3 = false;
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] == 0) {
					has3 = true;
				}
			}

			// The rule is cleared as soon as a hand contains the card, even before the beat check
			// has passed.
			if (has3 != true) {
				ChatBubble bubble = new ChatBubble();
				bubble.setText("Bạn bắt buột phải đánh bài chứa con 3 bích.");
				bubble.show(30, -1);
				return;
			} else {
				mustPlayFirst3 = false;
			}
		}

		if (playedCards != null
				&& playedCards.size() != 0
				&& !Deck.canBeat(hand, this.handType, lastPlayed,
						this.lastType)) {
			ChatBubble bubble = new ChatBubble();
			bubble.setText("Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
			bubble.show(30, -1);
			return;
		}

		GameRequests.getInstance().sendPlay(roomId, tableId, this.hand);

		// Clearing the turn stops onShow from sending a timeout pass and hides the turn
		// commands until the server names the next player.
		currentSeat = -1;
		this.rightCommand = null;
	}

	/**
	 * Input is read only during a round; super.handleKeys runs in every case.
	 */
	public final void handleKeys() {
		if (inRound) {
			// Key 6 moves the cursor to the next card, or moves the picked-up card one place to
			// the right.
			if (Display.keys[6]) {
				Vector v = ((PlayerSlot) players.elementAt(seatOrder[0])).cards;

				if (selectedIndex == -1) {
					// Wraps at the end: with 13 cards, index 12 goes to 13 and is reset to 0.
					cursorIndex++;

					if (cursorIndex >= v.size()) {
						cursorIndex = 0;
					}

					if (cursorIndex < 0) {
						cursorIndex = v.size() - 1;
					}
				} else {
					// Swapping with the right neighbour keeps the picked-up card under the cursor:
					// at index 3 it moves to 4, and the card that was at 4 goes to 3.
					if (selectedIndex < v.size() - 1) {
						Card c = (Card) v.elementAt(selectedIndex + 1);
						v.setElementAt(v.elementAt(selectedIndex),
								selectedIndex + 1);
						v.setElementAt(c, selectedIndex);
						selectedIndex++;
						cursorIndex = selectedIndex;
					}
				}

				Display.consumeKeys();
			} else if (Display.keys[4]) {
				Vector v = ((PlayerSlot) players.elementAt(seatOrder[0])).cards;

				if (selectedIndex == -1) {
					cursorIndex--;

					if (cursorIndex >= v.size()) {
						cursorIndex = 0;
					}

					if (cursorIndex < 0) {
						cursorIndex = v.size() - 1;
					}
				} else {
					if (selectedIndex > 0) {
						Card c = (Card) v.elementAt(selectedIndex - 1);
						v.setElementAt(v.elementAt(selectedIndex),
								selectedIndex - 1);
						v.setElementAt(c, selectedIndex);
						selectedIndex--;
						cursorIndex = selectedIndex;
					}
				}

				Display.consumeKeys();
			}

			// Key 2 first drops a picked-up card; only when none is picked up does it raise or
			// lower the card under the cursor.
			if (Display.keys[2]) {
				Display.consumeKeys();

				if (this.selectedIndex != -1) {
					this.selectedIndex = -1;
					return;
				}

				toggleCard();
			}

			// Key 8 lowers the card under the cursor if it is raised; otherwise it picks that card
			// up for reordering.
			if (Display.keys[8]) {
				Display.consumeKeys();

				Vector v = ((PlayerSlot) players.elementAt(seatOrder[0])).cards;
				Card c = (Card) v.elementAt(cursorIndex);

				if (c.selected) {
					toggleCard();
					return;
				} else {
					selectedIndex = cursorIndex;
				}
			}
		}

		super.handleKeys();
	}

	/**
	 * Runs once per frame; it must keep running for the slide, the timeout pass and the command
	 * labels to update.
	 */
	public final void onShow() {
		if (this.readyCountdown > 0) {
			this.readyCountdown--;
		}

		if (this.centerX != this.targetX) {
			// Each frame halves the distance. From -10 toward 125: 57, 91, 108, 116; 116 is within
			// 10, so moving turns false once Y is also close.
			this.centerX += (this.targetX - this.centerX) >> 1;
		}

		if (this.centerY != this.targetY) {
			this.centerY += (this.targetY - this.centerY) >> 1;
		}

		if (Display.abs(this.targetX - this.centerX) < 10
				&& Display.abs(this.targetY - this.centerY) < 10) {
			moving = false;
		}

		if (deadline != 0) {
			now = System.currentTimeMillis();

			// Only the local player's expired turn sends a pass; for any player the deadline is
			// then cleared, which hides the countdown.
			if (now > deadline) {
				if (currentSeat == GameMidlet.player.id) {
					// force pass hands
					GameRequests.getInstance().sendPass(roomId, tableId);
					currentSeat = -1;
				}

				deadline = 0;
			}
		}

		// Outside a round the owner gets the start command and the others the ready toggle.
		if (!inRound) {
			this.leftCommand = lobbyMenuCommand;

			if (ownerId == GameMidlet.player.id) {
				this.middleCommand = startCommand;
				startCommand.label = "Bắt đầu";

				// blink
				boolean blink = true;
				// The start label blinks only with no empty slot and every other player ready; it
				// is blank on frames 8 and 9 of every 10.
				for (int i = 0; i < players.size(); i++) {
					PlayerSlot p = (PlayerSlot) players.elementAt(i);
					if (p.id == -1) {
						blink = false;
					} else if (p.id == GameMidlet.player.id) {
					} else if (!p.ready) {
						blink = false;
					}
				}

				if (blink) {
					if (Display.frame % 10 > 7) {
						startCommand.label = "";
					}
				}
			} else {
				this.middleCommand = readyCommand;
				readyCommand.label = "Sẵn sàng";

				// Finds the local slot: while not ready the label blinks; once ready it reads "not
				// ready" and stays hidden until readyCountdown reaches 0.
				for (int i = 0; i < players.size(); i++) {
					PlayerSlot ps = (PlayerSlot) players.elementAt(i);
					if (ps.id != GameMidlet.player.id) {
						continue;
					}

					if (!ps.ready) {
						if (Display.frame % 10 > 7) {
							readyCommand.label = "";
						}
					} else {
						readyCommand.label = "Không s.sàng";
						if (readyCountdown == 0) {
							this.middleCommand = readyCommand;
						} else {
							this.middleCommand = null;
						}
					}
				}
			}

			this.rightCommand = null;
		} else {
			// While a card is picked up, only the arrange command is offered, so the menu and pass
			// cannot be used mid-reorder.
			if (selectedIndex != -1) {
				leftCommand = null;
				this.rightCommand = null;
				this.middleCommand = arrangeCommand;
				return;
			}

			this.leftCommand = inGameMenuCommand;

			if (roundEnded) {
				this.leftCommand = null;
				this.middleCommand = continueCommand;
				this.rightCommand = null;
			} else {
				// On the local turn pass is always offered, and play only when getCardBytes
				// returns some cards and handType is a valid type.
				if (currentSeat == GameMidlet.player.id) {
					this.rightCommand = passCommand;

					// now can play ?
					byte[] cards = ((PlayerSlot) players
							.elementAt(seatOrder[0])).getCardBytes();
					if (cards.length > 0) {
						if (handType != -1) {
							this.middleCommand = playCommand;
						} else {
							this.middleCommand = null;
						}
					} else {
						this.middleCommand = null;
					}
				} else {
					this.rightCommand = null;
					this.middleCommand = null;
				}
			}
		}
	}

	/**
	 * Draws the background, then the played cards, then each seat, then the revealed cards, and
	 * lastly the base-class layer in plain screen coordinates.
	 */
	public final void paint(Graphics g) {
		drawBackground(g);

		int cardX;
		Card card = null;

		if (this.playedCards != null && this.playedCards.size() != 0) {
			paintPlayed(g);

			// Once the cards have arrived, they are also drawn onto the canvas graphics. Setting
			// the target to the current centre keeps onShow from moving them again.
			if (!moving) {
				paintPlayed(GameScreen.cachedBackground.getGraphics());
				this.targetX = centerX;
				this.targetY = centerY;
			}
		}

		// Positions are drawn from 3 down to 0, so the local hand is drawn last and lies on top.
		for (int x = seatOrder.length - 1; x >= 0; x--) {
			PlayerSlot p = (PlayerSlot) players.elementAt(seatOrder[x]);
			Vector list = p.cards;
			String time = "";

			if (deadline != 0) {
				// Remaining whole seconds. With 12 500 ms left, (now - deadline) / 1000 truncates
				// to -12 and is shown as "12". now only advances in onShow while a deadline
				// is set.
				long sec = (now - deadline) / 1000;
				time += -sec;
			}

			if (x == 0) {
				// Name row for the bottom seat: height 320 gives 270; height 200 gives 150, which
				// is raised to 180; any height below 180 uses height minus 10 instead.
				int nameY = Display.screenHeight - 50;
				if (nameY < 180) {
					nameY = 180;
				}

				if (Display.screenHeight < 180) {
					nameY = Display.screenHeight - 10;
				}

				if (p != null) {
					Fonts.normal.drawString(g, p.shortName, (Display.centerX + 4),
							nameY - 50, 0);
					Image ava = CardImages.get(p.seatIndex).image;

					if (ava != null) {
						g.drawImage(ava, (Display.centerX - 30), (nameY - 60), 0);
					}

					// highlight turn
					if (this.inRound && p.id == currentSeat) {
						if (this.middleCommand != continueCommand) {
							// hourglass

							g.setColor(0xfffcad);
							g.fillRect(Display.centerX - 10, nameY - 66, 20, 15);
							g.setColor(0x051300);
							g.drawRect(Display.centerX - 10, nameY - 66, 20, 15);

							Fonts.small.drawString(g, time, (Display.centerX), nameY
									- 65, 2);
						}
					}
				}

				if (this.inRound) {
					if (list != null && list.size() > 0) {
						String chip = Display.formatMoney(p.coins);
						Fonts.normal.drawString(g, chip, (Display.centerX - 35),
								nameY - 50, 1);

						// Card spacing clamped to 9 to 12 pixels: width 240 with 13 cards gives
						// 180 / 13 + 1 = 14, cut to 12, and handX = (240 - 156) / 2 = 42; width
						// 176 gives 9.
						int cardDrawWidth = (Display.width - 60)
								/ list.size() + 1;

						if (cardDrawWidth > 12) {
							cardDrawWidth = 12;
						}

						if (cardDrawWidth < 9) {
							cardDrawWidth = 9;
						}

						int handX = (Display.width - cardDrawWidth
								* list.size()) >> 1;
						cardX = handX + 6;
						card = null;

						// Screens 128 pixels wide or less shift the hand 16 pixels right.
						if (Display.width <= 128) {
							cardX += 16;
						}

						for (int i = 0; i < list.size(); i++) {
							Card c = (Card) list.elementAt(i);
							c.x = cardX;
							c.y = nameY;

							// Raised cards sit 8 pixels higher and the picked-up card 8 pixels
							// lower, so both stand out from the row.
							if (c.selected) {
								c.y -= 8;
							}

							if (i == selectedIndex) {
								c.y += 8;
								card = c;
							}

							cardX += cardDrawWidth;

							if (Display.width < 150) {
								c.paintSmall(g);
							} else {
								// Only the last card, raised cards and the card left of the
								// picked-up one are drawn with paint. All others use paintCovered.
								if (i == list.size() - 1 || c.selected
										|| i == selectedIndex - 1) {
									c.paint(g);
								} else {
									c.paintCovered(g);
								}
							}

							// The cursor arrow bobs 2 pixels, switching on frame % 10.
							if (i == cursorIndex) {
								int y;
								if (Display.frame % 10 > 4) {
									y = c.y - 50;
								} else {
									y = c.y - 52;
								}

								g.drawImage(arrowImage, (c.x - 29), y, 0);
							}
						}

						// Marks drawn beside the picked-up card on frames 7 to 9 of every 10.
						if (card != null && Display.frame % 10 > 6) {
							Fonts.normal.drawString(g, "$", card.x - 40, card.y - 30,
									0);
							Fonts.normal.drawString(g, "#", card.x - 10, card.y - 30,
									0);
						}
					}
				}

				if (this.inRound) {
					if (p.status != -1) {
						// The status selects a 17-pixel-high row of the highlight strip: status 2
						// draws rows 34 to 50.
						g.drawRegion(highlightImage, 0, p.status * 17, 100, 17,
								0, Display.centerX, nameY - 10, 17);
					}
				} else {
					String chip = Display.formatMoney(p.coins);
					Fonts.normal.drawString(g, chip, Display.centerX + 4, nameY - 37,
							0);

					if (p.id == ownerId) {
						g.drawImage(statusIcons[6], Display.centerX - 35,
								nameY - 28, 0);
					} else if (p.ready) {
						g.drawImage(statusIcons[5], Display.centerX - 35,
								nameY - 28, 0);
					}
				}
			}

			// Side and top positions are drawn only when the slot is occupied; the bottom seat is
			// always drawn.
			if (x == 3 && p.id != -1) {
				int nameY = Display.centerY;

				// draw avatar
				int iconX = 0;
				Image ava = CardImages.get(p.seatIndex).image;

				if (ava != null) {
					g.drawImage(ava, iconX, (nameY - 60), 0);
				}

				if (p != null) {
					Fonts.normal
							.drawString(g, p.shortName, 5, nameY - 20, 0);

					// highlight turn
					if (p.id == currentSeat) {
						if (this.middleCommand != continueCommand) {
							// hourglass

							g.setColor(0xfffcad);
							g.fillRect(5, nameY + 10, 20, 15);
							g.setColor(0x051300);
							g.drawRect(5, nameY + 10, 20, 15);

							Fonts.small.drawString(g, time, 15, nameY + 11,
									2);
						}
					}
				}

				String chip = Display.formatMoney(p.coins);
				Fonts.normal.drawString(g, chip, 5, nameY - 6, 0);

				if (this.inRound) {
					if (p.status != -1) {
						g.drawRegion(highlightImage, 0, p.status * 17, 100, 17,
								5, 10, nameY, 6);
					}
				} else {
					if (p.id == ownerId) {
						g.drawImage(statusIcons[6], 5, nameY + 10, 0);
					} else if (p.ready) {
						g.drawImage(statusIcons[5], 5, nameY + 10, 0);
					}
				}
			}

			if (x == 2 && p.id != -1) {
				int nameY = 0;

				// draw avatar
				Image ava = CardImages.get(p.seatIndex).image;

				if (ava != null) {
					g.drawImage(ava, (Display.centerX - 30), 1, 0);
				}

				if (p != null) {
					Fonts.normal.drawString(g, p.shortName, (Display.centerX + 4),
							nameY + 7, 0);

					if (p.id == currentSeat) {
						if (this.middleCommand != continueCommand) {
							// hourglass

							g.setColor(0xfffcad);
							g.fillRect(Display.centerX - 10, 35, 20, 15);
							g.setColor(0x051300);
							g.drawRect(Display.centerX - 10, 35, 20, 15);

							Fonts.small.drawString(g, time, (Display.centerX), 36,
									2);
						}
					}
				}

				String chip = Display.formatMoney(p.coins);
				Fonts.normal.drawString(g, chip, (Display.centerX + 4), nameY + 21,
						0);

				if (this.inRound) {
					if (p.status != -1) {
						g.drawRegion(highlightImage, 0, p.status * 17, 100, 17,
								0, Display.centerX, nameY + 5, 17);
					}
				} else {
					if (p.id == ownerId) {
						g.drawImage(statusIcons[6], (Display.centerX - 35),
								nameY + 33, 0);
					} else if (p.ready) {
						g.drawImage(statusIcons[5], (Display.centerX - 35),
								nameY + 33, 0);
					}
				}
			}

			if (x == 1 && p.id != -1) {
				int nameY = Display.centerY;
				int posX = Display.width + 20;

				// draw avatar
				Image ava = CardImages.get(p.seatIndex).image;
				if (ava != null) {
					g.drawImage(ava, posX - 50, (nameY - 60), 0);
				}

				if (p != null) {
					Fonts.normal.drawString(g, p.shortName, posX - 20, nameY - 20,
							1);

					if (p.id == currentSeat) {
						if (this.middleCommand != continueCommand) {
							// hourglass

							g.setColor(0xfffcad);
							g.fillRect(posX - 35 - 10, nameY + 10, 20, 15);
							g.setColor(0x051300);
							g.drawRect(posX - 35 - 10, nameY + 10, 20, 15);

							Fonts.small.drawString(g, time, posX - 35, nameY + 11,
									2);
						}
					}
				}

				String chip = Display.formatMoney(p.coins) + ".";
				Fonts.normal.drawString(g, chip, (posX - 20), nameY - 6,
						1);

				if (this.inRound) {
					if (p.status != -1) {
						g.drawRegion(highlightImage, 0, p.status * 17, 100, 17,
								6, Display.width - 30, nameY,
								6);
					}
				} else {
					if (p.id == ownerId) {
						g.drawImage(statusIcons[6], (posX - 20), nameY + 10,
								Graphics.TOP | Graphics.RIGHT);
					} else if (p.ready) {
						g.drawImage(statusIcons[5], (posX - 20), nameY + 10,
								Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
		}

		if (inRound) {
			paintRevealed(g);
		}

		// Resets any translation and restores the full-screen clip, so the base class draws in
		// screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Display.width, Display.screenHeight);
		super.paint(g);
	}

	/**
	 * Draws the shown cards as one row centred on the screen, with the same spacing rule as
	 * paintPlayed; with no cards it draws nothing.
	 */
	private void paintRevealed(Graphics g) {
		// draw revealed cards
		if (this.revealedCards == null || this.revealedCards.size() == 0) {
			return;
		}

		int cardDrawWidth = (Display.width - 60) / revealedCards.size()
				+ 1;

		if (cardDrawWidth > 12) {
			cardDrawWidth = 12;
		}
		int cardX = Display.centerX - (cardDrawWidth * revealedCards.size())
				/ 2 + 6;
		int cardY = (Display.centerY);
		for (int i = 0; i < revealedCards.size(); i++) {
			Card card = (Card) revealedCards.elementAt(i);
			card.x = cardX;
			card.y = cardY;

			cardX += cardDrawWidth;

			if (Display.width < 150) {
				card.paintSmall(g);
			} else {
				if (i == revealedCards.size() - 1) {
					card.paint(g);
				} else {
					card.paintCovered(g);
				}
			}
		}
	}

	/**
	 * Callers check that playedCards is not empty, since its size divides the width. With width
	 * 240 and 3 cards the spacing is 12, and the row starts at centerX - 12.
	 */
	private void paintPlayed(Graphics g) {
		int cardDrawWidth = (Display.width - 60) / playedCards.size() + 1;

		if (cardDrawWidth > 12) {
			cardDrawWidth = 12;
		}
		int cardX = centerX - (cardDrawWidth * playedCards.size()) / 2 + 6;
		int cardY = (centerY);
		for (int i = 0; i < playedCards.size(); i++) {
			Card card = (Card) playedCards.elementAt(i);
			card.x = cardX;
			card.y = cardY;

			cardX += cardDrawWidth;

			if (Display.width < 150) {
				card.paintSmall(g);
			} else {
				if (i == playedCards.size() - 1) {
					card.paint(g);
				} else {
					card.paintCovered(g);
				}
			}
		}
	}

	/**
	 * Sets up a new round: the local player gets the sorted dealt cards, every other slot gets 13
	 * face-down cards, the seats are laid out again, and the first turn and its deadline are set.
	 */
	public final void startRound(int seat, byte seconds, Vector cards) {
		this.inRound = true;
		mustPlayFirst3 = false;

		// The value-0 rule is armed only when the option is on and the local player opens the
		// round.
		if (this.forceMoveOn) {
			if (seat == GameMidlet.player.id) {
				for (int i = 0; i < cards.size(); i++) {
					Card c = (Card) cards.elementAt(i);
					if (c.value == 0) {
						System.out.println("FORCE MOVE 3B");
						mustPlayFirst3 = true;
						break;
					}
				}
			}
		}
		this.revealedCards = null;
		this.playedCards = new Vector();
		this.lastType = (byte) -1;
		this.lastPlayed = new byte[0];
		this.roundEnded = false;
		sortCards(cards);
		String nextName = "";
		int occupied = 0;

		// Clearing each status hides the previous round's result marks.
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			ps.status = -1;

			if (ps.id != -1) {
				occupied++;
			}

			if (ps.id == seat) {
				nextName = ps.name;
			}

			// dummy cards
			if (ps.id != GameMidlet.player.id) {
				ps.cards = new Vector();
				for (int h = 0; h < 13; h++) {
					ps.cards.addElement(new Card((byte) -1));
				}
			} else {
				ps.cards = cards;
				seatOrder[0] = i;
			}
		}

		// Seats follow the local one in order, wrapping around: with 4 slots and the local player
		// at index 2, seatOrder becomes [2, 3, 0, 1].
		int j = seatOrder[0] + 1;
		for (int i = 1; i < seatOrder.length; i++) {
			if (j >= players.size()) {
				j = 0;
			}

			seatOrder[i] = j;
			j++;
		}

		// start only 2 players
		if (occupied == 2) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[1]);

			if (kid.id != -1) {
				int m = seatOrder[2];
				seatOrder[2] = seatOrder[1];
				seatOrder[1] = m;
			} else {
				kid = (PlayerSlot) players.elementAt(seatOrder[3]);
				if (kid.id != -1) {
					int m = seatOrder[2];
					seatOrder[2] = seatOrder[3];
					seatOrder[3] = m;
				}
			}
		}

		this.turnSeconds = seconds;
		// seconds * 1000L is computed in long: 30 seconds gives a deadline 30 000 ms ahead.
		this.deadline = System.currentTimeMillis() + seconds * 1000L;

		if (seat == GameMidlet.player.id) {
			this.rightCommand = passCommand;
		}

		ChatBubble bubble = new ChatBubble();
		bubble.setText(nextName + " đi trước.");
		bubble.show(20, -1);

		this.lastType = (byte) -1;
		this.lastPlayed = new byte[0];
		this.cursorIndex = 2;
		this.currentSeat = seat;
	}

	/**
	 * Puts the played cards on the table, drops them from the local hand if the local player
	 * played them, then passes the turn to nextSeat and restarts the deadline.
	 */
	public final void onCardsPlayed(int seat, byte[] cards, int nextSeat) {
		mustPlayFirst3 = false;

		int i = 0;

		if (seat != GameMidlet.player.id) {
			// Finds the screen position of the player; if no slot matches, i ends at 4.
			for (; i < 4; i++) {
				PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[i]);
				if (kid.id == seat) {
					break;
				}
			}

			placeCards(cards, i);
		} else {
			// own cards were played
			placeCards(hand, 0);
			PlayerSlot p = ((PlayerSlot) players.elementAt(seatOrder[0]));

			for (int j = p.cards.size() - 1; j >= 0; j--) {
				Card c = (Card) p.cards.elementAt(j);

				for (int k = 0; k < cards.length; k++) {
					if (c.value == cards[k]) {
						p.cards.removeElementAt(j);
					}
				}
			}

			// The cursor returns to the first card, since the hand has shrunk.
			cursorIndex = 0;
		}

		currentSeat = nextSeat;

		// The right key passes when getCardBytes returns nothing, and plays otherwise.
		if (currentSeat == GameMidlet.player.id) {
			// i can pass
			PlayerSlot p = ((PlayerSlot) players.elementAt(seatOrder[0]));
			byte[] ownCards = p.getCardBytes();

			if (ownCards.length == 0) {
				this.rightCommand = passCommand;
			} else {
				this.rightCommand = playCommand;
			}
		} else {
			this.rightCommand = null;
		}

		// A zero turn length falls back to 30 seconds.
		if (turnSeconds == 0) {
			turnSeconds = 30;
		}

		this.deadline = System.currentTimeMillis() + turnSeconds * 1000L;
	}

	/**
	 * Stores the table's identity, bet and player list, marks the owner ready, finds the local
	 * slot and lays out the seats.
	 */
	public final void joinTable(byte r, byte t, int ownerId, int bet,
			Vector players) {
		this.roomId = r;
		this.tableId = t;
		this.bet = bet;
		this.players = players;

		this.setOwner(ownerId);

		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id == GameMidlet.player.id) {
				// If the local id is absent, myIndex keeps its previous value.
				myIndex = i;
				break;
			}
		}

		arrangeSeats();
	}

	/**
	 * Called after a table snapshot has been applied; joinTable has already laid the seats out,
	 * so this only makes the table the current screen.
	 */
	public final void refreshPlayers() {
		show();
	}

	/**
	 * Same layout rule as in startRound: seatOrder[0] is the local slot, the rest follow in order
	 * with wraparound, and two players are placed facing each other.
	 */
	private void arrangeSeats() {
		int occupied = 0;

		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id != -1) {
				occupied++;
			}

			if (ps.id == GameMidlet.player.id) {
				seatOrder[0] = i;
			}
		}

		int j = seatOrder[0] + 1;
		for (int i = 1; i < seatOrder.length; i++) {
			if (j >= players.size()) {
				j = 0;
			}

			seatOrder[i] = j;
			j++;
		}

		// start only 2 players
		if (occupied == 2) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[1]);
			if (kid.id != -1) {
				int m = seatOrder[2];
				seatOrder[2] = seatOrder[1];
				seatOrder[1] = m;
			} else {
				kid = (PlayerSlot) players.elementAt(seatOrder[3]);
				if (kid.id != -1) {
					int m = seatOrder[2];
					seatOrder[2] = seatOrder[3];
					seatOrder[3] = m;
				}
			}
		}
	}

	/**
	 * The owner is always treated as ready, so tryStartGame and the blink in onShow only wait for
	 * the others.
	 */
	public final void setOwner(int ownerId) {
		this.ownerId = ownerId;

		// if owner was not ready
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id == ownerId) {
				ps.ready = true;
			}
		}
	}

	/**
	 * Keys go to the input panel first, then to the base screen.
	 */
	public final void onKey(int keyCode) {

		InputPanel.getInstance().handleKey(keyCode, this);

		super.onKey(keyCode);
	}

	/**
	 * Rebuilding the cached background also erases any played cards painted into it; the room and
	 * bet text is drawn only on screens wider than 150.
	 */
	public final void drawRoomInfo() {
		GameScreen.buildBackground();
		Graphics g = GameScreen.cachedBackground.getGraphics();

		if (Display.width > 150) {
			Fonts.normal.drawString(g, "Phòng " + roomId + " Bàn " + tableId,
					Display.centerX, Display.centerY - 30, 2);
			Fonts.normal.drawString(g, "Cược: " + Display.formatMoney(this.bet),
					Display.centerX, Display.centerY - 15, 2);
		}
	}

	/**
	 * Handles a player who passed or left: shows a bubble at their seat, hands the turn to
	 * nextSeat, and when clearTable is set empties the table so the next play is unrestricted.
	 */
	public final void onTurnChanged(int seat, int nextSeat, boolean clearTable) {
		int i = 0;

		if (clearTable) {
			drawRoomInfo();
		}

		if (seat != GameMidlet.player.id) {
			// Finds the screen position; the local player stays at 0, and an unknown id gives 4.
			for (; i < 4; i++) {
				PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[i]);
				if (kid.id == seat) {
					break;
				}
			}
		}

		// an empty name means the player has already left the table
		String name = "";
		for (int j = 0; j < players.size(); j++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(j);
			if (ps.id == seat) {
				name = ps.name;
				break;
			}
		}

		String text;
		// An id that matches no slot gives an empty name and the "left table" text.
		if (name.equals("")) {
			text = "Rời bàn";
		} else {
			text = "Bỏ lượt";
		}

		if (Display.currentScreen == getInstance()) {
			ChatBubble bubble = new ChatBubble();
			bubble.setText(text);
			bubble.show(60, i);
		}

		this.currentSeat = nextSeat;

		if (clearTable) {
			this.playedCards = new Vector();
			this.lastType = (byte) -1;
			this.lastPlayed = new byte[0];
		}

		if (this.currentSeat == GameMidlet.player.id) {
			PlayerSlot p = ((PlayerSlot) players.elementAt(seatOrder[0]));
			if (p.getCardBytes().length == 0) {
				this.rightCommand = passCommand;
			} else {
				this.rightCommand = playCommand;
			}
		} else {
			this.rightCommand = null;
		}

		// Unlike the other handlers this product is int; 30 seconds still gives 30 000 ms.
		this.deadline = System.currentTimeMillis() + turnSeconds * 1000;
	}

	/**
	 * Shows floating text near a player's seat, with a small offset that changes with the frame
	 * counter; an unknown id gives position 4 and the centred default.
	 */
	public final void showBubble(int seat, String msg) {
		int i = 0;

		if (seat != GameMidlet.player.id) {
			// find the seat of the player
			for (; i < 4; i++) {
				PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[i]);

				if (kid.id == seat) {
					break;
				}
			}
		}

		int x = 0;
		int y = 0;
		int align = 0;

		// Example for position 2 on frame 7: y = 20 + 3 * 5 = 35 at the screen centre, with align
		// 1.
		switch (i) {
		case 0:
			align = -1;
			y = Display.screenHeight - 100 + ((Display.frame % 4) * 5);
			x = Display.centerX - 30 + ((Display.frame % 6) * 10);
			break;
		case 1:
			align = -1;
			y = Display.centerY - 50 + ((Display.frame % 4) * 5);
			x = Display.width - 30;
			break;
		case 2:
			align = 1;
			y = 20 + ((Display.frame % 4) * 5);
			x = Display.centerX;
			break;
		case 3:
			align = -1;
			y = Display.centerY - 50 + ((Display.frame % 4) * 5);
			x = 30;
			break;
		default:
			align = 0;
			y = Display.centerY - 60;
			x = Display.centerX;
		}

		Display.showFloatingText(msg, x, y, align);
	}

	/**
	 * Same seat lookup as showBubble, but shows a ChatBubble that receives the screen position.
	 */
	public final void showMessage(int seat, String msg) {
		int i = 0;

		if (seat != GameMidlet.player.id) {
			// find the seat of the player
			for (; i < 4; i++) {
				PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[i]);

				if (kid.id == seat) {
					break;
				}
			}
		}

		ChatBubble bubble = new ChatBubble();
		bubble.setText(msg);
		bubble.show(100, i);
	}

	/**
	 * Sorts the shown bytes, lays them out as cards in the centre row, and empties that player's
	 * hand.
	 */
	public final void revealCards(int seat, byte[] cards) {
		Deck.sort(cards);

		this.revealedCards = new Vector();
		for (int i = 0; i < cards.length; i++) {
			this.revealedCards.addElement(new Card(cards[i]));
		}

		// remove player card
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id == seat) {
				if (ps.cards != null) {
					ps.cards.removeAllElements();
				}
			}
		}
	}

	/**
	 * Applies one player's result: status mark, ready cleared, bet and coins changed; the local
	 * player's total coins change too.
	 */
	public final void setSeatMark(int seat, byte status, int delta, int betx) {
		for (int i = 0; i < 4; i++) {
			PlayerSlot kid = (PlayerSlot) players.elementAt(seatOrder[i]);
			if (kid.id != seat) {
				continue;
			}

			kid.status = status;
			kid.ready = false;
			// The bet never goes below 0: bet 100 with betx -150 gives -50, which is stored as 0.
			int bet = kid.getBet() + betx;
			if (bet < 0) {
				bet = 0;
			}

			kid.setBet(bet);
			kid.coins += delta;
			if (seat == GameMidlet.player.id) {
				GameMidlet.player.coins += delta;
			}
			break;
		}

		// Status 0 is shown as 1, status 1 as 2, and so on; the message is sent even when no slot
		// matches.
		showMessage(seat, "Tới " + (status + 1));
	}

	public final void markRoundEnded() {
		roundEnded = true;
	}

	/**
	 * Frees every slot with this id: id -1, empty name, no bet, not ready.
	 */
	public final void removePlayer(int seat) {
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id == seat) {
				ps.id = -1;
				ps.setName("");
				ps.setBet(0);
				ps.ready = false;
			}
		}
	}

	public final void clearReady() {
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot p = (PlayerSlot) players.elementAt(i);
			p.ready = false;
		}
	}

	public final void setReady(int id, boolean ready) {
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) players.elementAt(i);
			if (ps.id == id) {
				ps.ready = ready;
			}
		}
	}

	/**
	 * A new bet unreadies every player, so each must confirm again, and the room text is redrawn.
	 */
	public final void updateBet(int bet) {
		this.bet = bet;

		// unready all players
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot p = (PlayerSlot) players.elementAt(i);
			p.ready = false;
		}

		drawRoomInfo();
	}

	/**
	 * Sets the turn to the local player, so onShow offers the turn commands and can send a timeout
	 * pass once a deadline is set.
	 */
	public final void showNotice(String text) {
		ChatBubble b = new ChatBubble();
		b.setText(text);
		b.show(100, 0);

		this.currentSeat = GameMidlet.player.id;
	}

	/**
	 * Leaving the round makes onShow switch to the start and ready commands.
	 */
	public final void endRound(boolean b) {
		this.inRound = false;
	}

	/**
	 * Blank or whitespace-only text is ignored; any other text is sent and also echoed at the
	 * local seat.
	 */
	public final void onInput(String str) {
		if (str.trim().equals("")) {
			return;
		}

		Server.getInstance().sendChat(roomId, tableId, str);
		this.showMessage(GameMidlet.player.id, str);
	}

	/**
	 * Settings and kick appear only for the owner, kick and add-friend only with more than one
	 * occupied slot; messages and stand-up always appear.
	 */
	static void showTableMenu(CardTable ct) {
		DialogButton messages = new DialogButton("Tin nhắn",
				new CardTableMessagesAction(ct));
		DialogButton setting = new DialogButton("Cài đặt", new SettingsMenuAction(
				ct));
		DialogButton standUp = new DialogButton("Rời bàn", new StandUpAction(ct));
		DialogButton kick = new DialogButton("Kick..", new CardTableKickMenuAction(ct));

		Vector v = new Vector();

		int occupied = 0;
		for (int i = 0; i < ct.players.size(); i++) {
			PlayerSlot ps = (PlayerSlot) ct.players.elementAt(i);
			if (ps.id != -1) {
				occupied++;
			}
		}

		if (ct.ownerId == GameMidlet.player.id) {
			v.addElement(setting);

			if (occupied > 1) {
				v.addElement(kick);
			}
		}

		if (occupied > 1) {
			v.addElement(ct.addFriendCommand);
		}

		v.addElement(messages);
		v.addElement(standUp);

		Display.menu.show(v, 0);
	}

	static void readyUp(CardTable ct) {
		if (ct.roundInProgress) {
			Display.showMessage("Bạn không thể sẵn sàng do ván còn đang chơi");
			return;
		}

		// ready is the state being requested, the opposite of the current one; only a move to
		// ready checks coins and starts the 100-frame countdown.
		final boolean ready = !((PlayerSlot) ct.players.elementAt(ct.myIndex)).ready;
		if (ready) {
			if (GameMidlet.player.coins < ct.bet) {
				Display.showMessage("Bạn không đủ tiền cược.");
				return;
			}

			// 100 onShow frames before the "not ready" command reappears.
			ct.readyCountdown = 100;
		}

		Display.showStatus("Đang sẵn sàng");
		Server.getInstance().setReady(ct.roomId, ct.tableId, ready);
	}

	/**
	 * Opens the text dialog for the table password with set and dismiss actions.
	 */
	static void askPassword(CardTable ct) {
		Display.dialog.show("Đặt mật khẩu", new PasswordSetAction(ct),
				new DismissAction(ct), 3);
		Display.activeDialog = Display.dialog;
	}
}
