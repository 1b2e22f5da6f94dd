/*
 * Runs one client's view of a four-seat card table: seating, the ready and start flow, the local
 * hand during a round, and the staged reveal of each seat's result. enter stores the seat list in
 * players and fills seatPos, which maps each seat index to a screen position so the local player
 * is always drawn at the bottom; most drawing and bubble code goes through that mapping. A round
 * goes reset, startRound or spectate, then showResult, which sets countdown to 2; onTick counts it
 * down and calls settle for each remaining card group. settle fills hands, shows labels and
 * applies payouts, and onShow, handleKeys and paint animate, edit and draw that shared state each
 * update.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Card table screen: player seats, the local hand, round results and the
 * table menus.
 */
public final class TableScreen extends GameScreen implements TextInputListener {
    // 0: top 1: left 2: me 3: right
    private int[] seatPos = new int[4];
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static TableScreen instance;

    public boolean inGame;
    private int stake;
    private int timeLimit;
    /**
     * Result-reveal counter: showResult sets it to 2 and onTick lowers it to 0. While it runs it
     * is also the group column read from labels, payouts and marks, so 2 is the last five cards, 1
     * the middle five and 0 the first three.
     */
    private int countdown = 0;
    private boolean spectating;
    /**
     * Index of the local player in players, found in enter; used to pick the bottom seat and this
     * player's row in the result arrays.
     */
    private int mySeat;
    public byte roomId;
    public byte tableId;

    /**
     * Anchor per screen position for result cards, score text and counters; the constructor
     * replaces this array with one sized for the screen width.
     */
    private CardSlot[] seatPoints = new CardSlot[4];
    /**
     * Per screen position: avatar anchor, and for position 2 the base of the local hand layout.
     */
    private CardSlot[] cardSlots;
    private CardSlot[] nameSlots;

    // 4 seat
    public Vector players;

    private long startTime;
    private int elapsed;
    private boolean special = false;
    private DialogButton changeButton;
    private DialogButton continueButton;
    /**
     * Per seat, set by showResult; settle shows a fixed label bubble instead of the hand label for
     * seats marked true.
     */
    private boolean[] surrendered;
    /**
     * Payout per seat and card group, added to the seat's coins by settle; a special result reads
     * only column 0.
     */
    private int[][] payouts;
    private int ownerId;
    private int cardGap;
    /**
     * Per seat and card group; paintCounters picks a text row by its sign and draws nothing for 0.
     */
    private byte[][] marks;
    private int cellSize = 10;
    /**
     * Per seat, up to 13 card values; -1 in column 0 means that seat has no cards to reveal.
     */
    private byte[][] cards;
    /**
     * Per seat, the result cards built by settle for the group being revealed; onShow animates
     * them and paint draws them.
     */
    private Vector[] hands;
    private Vector myCards = new Vector();
    /**
     * Index into myCards of the card under the arrow; handleKeys wraps it at both ends.
     */
    private int cursor = 0;
    private boolean showingResult = false;
    private int offsetX;
    /**
     * Counts down once per onShow; while above zero a non-owner gets no middle command.
     */
    private int readyCooldown;
    private int offsetY;
    private int animFrame;
    /**
     * The card object last drawn by paintCard; paint reuses its position to place the cursor
     * arrow.
     */
    private Card cardView;
    private Image textImage;
    private Image arrowImage;
    private Image starImage;

    /**
     * Picked by stringIds[i][0] - 1 in a special result, so id 1 maps to the first entry and 0
     * means no label.
     */
    private static String[] specialNames = new String[] {
        "5 đôi thông",
        "3 thùng cùng chất",
        "3 sảnh",
        "13 đen, đỏ",
        "tứ quý",
        "thùng phá sảnh",
        "6 đôi"
    };

    /**
     * Picked by stringIds[i][j] - 1 for each of the three groups in a normal result.
     */
    private static String[] normalNames = new String[] {
        "rác",
        "Dzách",
        "Thú chi",
        "Xám chi",
        "Sảnh",
        "Thùng",
        "Cù lủ"
    };
    /**
     * Per seat and card group, the text settle shows as a bubble; reset replaces it with a fresh 4
     * by 3 array.
     */
    private String[][] labels;
    /**
     * Per seat, set by flagPlayer; paint draws starImage over flagged opponents while the hand is
     * being played.
     */
    private boolean[] flagged;
    private DialogButton nextButton;
    private DialogButton addFriendButton;
    private DialogButton menuButton;
    private DialogButton startButton;
    private DialogButton readyButton;
    private DialogButton playButton;
    private DialogButton waitButton;

    public static TableScreen getInstance() {
        if (instance == null) {
            instance = new TableScreen();
        }

        return instance;
    }

    public TableScreen() {
        // If an image fails to load, the stack trace is printed and construction goes on with that
        // field left null.
        try {
            textImage = Image.createImage("/text1.png");
            arrowImage = Image.createImage("/arrowup.png");
            starImage = Image.createImage("/star.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Screens wider than 200 px use the larger arrow offsets; the same threshold picks the
        // seatPoints set and cardGap below.
        if (Display.width > 200) {
            offsetX = 27;
            offsetY = 37;
        }
        else {
            offsetX = 13;
            offsetY = 16;
        }

        // Order follows screen positions 0 top, 1 left, 2 bottom and 3 right, the values stored in
        // seatPos.
        cardSlots = new CardSlot[] { 
            new CardSlot(Display.centerX, 40, 3), 
            new CardSlot(2, Display.centerY - 20, 6),
            new CardSlot(Display.centerX, Display.screenHeight - 28, 40), 
            new CardSlot(Display.width - 2, Display.centerY - 20, 10)
        };

        nameSlots = new CardSlot[] {
            new CardSlot(Display.centerX, 57, 2),
            new CardSlot(5, Display.centerY, 0),
            new CardSlot(Display.centerX + 5, Display.screenHeight - 55, 0),
            new CardSlot(Display.width - 5, Display.centerY, 1)
        };

        addFriendButton = new DialogButton("Kết bạn với", new ShowPlayersAction(this));
        menuButton = new DialogButton("Menu", new TableScreenMenuAction(this));
        startButton = new DialogButton("Bắt đầu", new TableScreenStartAction(this));
        waitButton = new DialogButton("Xin chờ", new NoOpAction(this));
        readyButton = new DialogButton("Sẵn sàng", new TableScreenReadyAction(this));
        playButton = new DialogButton("Đánh", new TableScreenPlayAction(this));
        nextButton = new DialogButton("Tiếp tục", new ScreenRefreshAction(this));

        // seat points
        if (Display.width > 200) {
            seatPoints = new CardSlot[] { 
                new CardSlot(Display.centerX, 35, 0), 
                new CardSlot(27, Display.centerY - 20, 0),
                new CardSlot(Display.centerX, Display.screenHeight - 65, 0), 
                new CardSlot(Display.width - 20, Display.centerY - 20, 0) 
            };
        }
        else {
            seatPoints = new CardSlot[] { 
                new CardSlot(Display.centerX + 5, 35, 0), 
                new CardSlot(27, Display.centerY, 0),
                new CardSlot(Display.centerX + 10, Display.screenHeight - 20, 0), 
                new CardSlot(Display.width + 10, Display.centerY, 0) 
            };
        }

        changeButton = new DialogButton("Đổi", new SwapCardsAction(this));
        continueButton = new DialogButton("Tiếp tục", new TableScreenContinueAction(this));

        if (Display.width > 200) {
            cardGap = 10;
        }
        else {
            cardGap = 8;
        }
    }

    /**
     * Clears round state and keeps the arrays it allocated earlier, so later rounds reuse them.
     * marks, hands and flagged are created together on the first call, when hands is still null.
     */
    public final void reset() {
        System.out.println("reset card");
        spectating = false;
        leftCommand = null;
        myCards.removeAllElements();
        showingResult = false;
        surrendered = null;
        payouts = null;
        labels = new String[4][3];

        // hands doubles as the sign that marks and flagged exist, so the three must stay allocated
        // together.
        if (hands == null) {
            marks = new byte[4][3];
            hands = new Vector[4];
            flagged = new boolean[4];
            
            for (int i = 0; i < 4; i++) {
                flagged[i] = false;
                hands[i] = new Vector();
            }
        }
        else {
            for (int i = 0; i < 4; i++) {
                flagged[i] = false;
                hands[i].removeAllElements();
                
                for (int j = 0; j < 3; j++) {
                    marks[i][j] = 0;
                }
            }
        }
        
        if (cards == null) {
            cards = new byte[4][13];
        }

        // Every card value is set to -1, the marker settle and showResult read as no cards for
        // that seat.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                cards[i][j] = -1;
            }
        }
    }

    /**
     * Shows the wait button and removes the left command until the server answers.
     */
    private void setWaiting() {
        middleCommand = waitButton;
        leftCommand = null;
    }

    /**
     * Steps the result reveal set up by showResult. With countdown at 2, the first tick settles
     * cards 3 to 7 at column 1, and the next settles cards 0 to 2 at column 0 and offers the next
     * button.
     */
    protected final void onTick() {
        if (countdown <= 0) {
            return;
        }

        countdown--;

        if (countdown == 1) {
            settle(3, 8);
        }
        else if (countdown == 0) {
            settle(0, 3);
            middleCommand = nextButton;
        }
    }

    /**
     * reset runs before clearReady, and the chat bubbles are cleared as well, so the table shows
     * no leftovers from the last round.
     */
    public final void refresh() {
        showingResult = false;
        inGame = false;
        reset();
        clearReady();
        Display.bubbles.removeAllElements();
    }

    /**
     * reset must run first because it empties myCards and marks, which the new hand replaces.
     * timeLimit is in seconds and counted from startTime.
     */
    public final void startRound(byte timeLimit, Vector hand, int elapsedSeconds) {
        reset();
        middleCommand = null;
        leftCommand = null;
        inGame = true;
        this.timeLimit = timeLimit;
        // The hand Vector is used directly as myCards.
        myCards = hand;
        layoutHand();

        // Sorts the hand ascending by swapping only the value fields, so each Card keeps its place
        // and position in the Vector. For example, values 30, 5, 12 become 5, 12, 30.
        for (int i = 0; i < myCards.size() - 1; i++) {
            for (int j = i + 1; j < myCards.size(); j++) {
                Card cardA = (Card)myCards.elementAt(i);
                Card cardB = (Card)myCards.elementAt(j);
                
                if (cardA.value > cardB.value) {
                    byte swap = cardA.value;
                    cardA.value = cardB.value;
                    cardB.value = swap;
                }
            }
        }

        // The label change is made on the shared playButton object, so it remains until something
        // else sets that label.
        leftCommand = playButton;
        leftCommand.label = "Xong";
        startTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Places the hand around cardSlots[2] and sets each card's home to that spot. Each card starts
     * 40 px below its home. With cardGap 10 and 13 cards, offsets from the left edge run 0, 10,
     * 20, then 40 to 80, then 100 to 140, because one extra gap follows index 2 and index 7.
     */
    private void layoutHand() {
        int x = 0;

        for (int i = 0; i < myCards.size(); i++) {
            Card card = (Card)myCards.elementAt(i);
            // The left edge is centred from the card count times cardGap, ignoring the two extra
            // gaps.
            card.x = cardSlots[2].x - myCards.size() * cardGap / 2 + x;
            card.y = cardSlots[2].y;

            // Narrow screens shift the hand right by offsetX and 30 px down.
            if (Display.width < 200) {
                card.x += offsetX;
                card.y += 30;
            }

            card.homeX = card.x;
            card.homeY = card.y;
            card.y += 40;
            x += cardGap;
            if (i == 2 || i == 7) {
                x += cardGap;
            }
        }
    }

    /**
     * Spectators get no hand and handleKeys skips them; their countdown runs from the time left.
     */
    public final void spectate(int timeLimit) {
        reset();
        spectating = true;
        inGame = true;
        this.timeLimit = timeLimit;
        startTime = System.currentTimeMillis() / 1000L;
    }



    /**
     * markData becomes marks and cardData becomes cards, replacing the arrays reset() clears.
     * Both are indexed by seat, and marks needs at least three columns per seat.
     */
    public final void showResult(boolean isSpecial, byte[][] markData, byte[][] cardData, boolean[] flags, byte[][] stringIds, int[][] scoreChanges) {
        // Switches to the result phase; the first settle call below reveals cards 8 to 12, or all
        // 13 for a special result.
        leftCommand = null;
        middleCommand = continueButton;
        showingResult = true;
        marks = markData;
        countdown = 2;
        cards = cardData;
        
        // When the local seat has result cards, the hand takes their values and order, and
        // selection is cleared.
        if (cardData[mySeat][0] != -1) {
            for (int i = 0; i < cardData[mySeat].length && i < myCards.size(); i++) {
                Card card = (Card)myCards.elementAt(i);
                card.value = cardData[mySeat][i];
                card.selected = false;
            }
        }
        
        special = isSpecial;
        surrendered = flags;
        payouts = scoreChanges;
        
        // A special result reads only label column 0, settles every card at once and offers the
        // next button immediately.
        if (isSpecial) {
            for (int i = 0; i < 4; i++) {
                if (stringIds[i][0] > 0) {
                    labels[i][0] = specialNames[stringIds[i][0] - 1];
                }
            }
            
            settle(0, 13);
            middleCommand = nextButton;
        }
        else {
            for (int i = 0; i < 4; i++) {
                if (cardData[i][0] != -1) {
                    for (int j = 0; j < 3; j++) {
                        if (stringIds[i][j] > 0) {
                            labels[i][j] = normalNames[stringIds[i][j] - 1];
                        }
                    }
                }
            }
            
            settle(8, 13);
        }
    }

    /**
     * Does nothing unless exactly two cards are selected. The two cards swap places in myCards,
     * and each takes the other's current x and y as its new home, so they move across to each
     * other's spot.
     */
    protected final void swapSelected() {
        if (countSelected() != 2) {
            return;
        }

        int first = -1;
        
        int second = -1;
        
        // first takes the lower selected index and second the next one; the loop stops there.
        for (int i = 0; i < myCards.size(); i++) {
            Card card = (Card)myCards.elementAt(i);
            if (card.selected) {
                if (first != -1) {
                    second = i;
                    break;
                }
                first = i;
            }
        }
        
        Card card1 = (Card)myCards.elementAt(first);
        Card card2 = (Card)myCards.elementAt(second);
        myCards.setElementAt(card1, second);
        myCards.setElementAt(card2, first);
        card1.homeX = card2.x;
        card1.homeY = card2.y;
        card2.homeX = card1.x;
        card2.homeY = card1.y;
        // Removes the change button that handleKeys offered once two cards were selected.
        middleCommand = null;
    }

    private int countSelected() {
        int count = 0;
        
        for (int i = 0; i < myCards.size(); i++) {
            Card card = (Card)myCards.elementAt(i);
            if (card.selected) {
                count++;
            }
        }
        
        return count;
    }

    /**
     * Sends myCards in their current order, which reflects any swaps, and waits for the server.
     */
    public final void sendHand() {
        middleCommand = waitButton;
        leftCommand = null;
        GameSender.getInstance().sendFire(myCards, roomId, tableId);
    }

    /**
     * Looks up the seat holding playerId; an id not seated changes nothing.
     */
    public final void flagPlayer(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id == playerId) {
                flagged[i] = true;
                return;
            }
        }
    }

    /**
     * Runs once per update, before drawing: it steps the ready cooldown, picks the menu, start and
     * ready commands, runs the round timer and advances the result and idle counters of the cards.
     */
    public final void onShow() {
        int i;
        
        if (readyCooldown > 0) {
            readyCooldown--;
        }
        
        rightCommand = menuButton;
        if (!inGame) {
            // The owner gets the start button unless a start or ready request is already waiting.
            if (GameMidlet.player.id == ownerId) {
                if (middleCommand != waitButton) {
                    middleCommand = startButton;
                }
            }
            else {
                // Non-owners get no middle command while readyCooldown runs after a ready toggle.
                // After that comes the ready button, whose label is blank on 6 of every 10 ticks
                // until this player is ready.
                if (readyCooldown != 0) {
                    middleCommand = null;
                }
                else {
                    middleCommand = readyButton;
                    
                    if (!((PlayerSlot)players.elementAt(mySeat)).ready) {
                        if (Display.frame % 10 > 3) {
                            middleCommand.label = "";
                        }
                        else {
                            middleCommand.label = "Sẵn sàng";
                        }
                    }
                    else {
                        middleCommand.label = "Không s.sàng";
                    }
                }
            }
        }
        
        // The empty branch leaves the timer alone outside play and while results are shown.
        if (!inGame || showingResult) {
            // the countdown only runs while a hand is played or watched
        }
        else {
            // Whole seconds since startRound or spectate. When they pass timeLimit and the play
            // button is still offered, its callback runs as if it had been pressed.
            elapsed = (int)((System.currentTimeMillis() / 1000L) - startTime);
            if (timeLimit - elapsed < 0 && leftCommand == playButton) {
                leftCommand.callback.run();
            }
        }
        
        // Result cards use frames as a counter. For the local seat, card i is handled only once
        // frames has passed i, which staggers them.
        if (showingResult) {
            for (int j = 0; j < hands.length; j++) {
                for (i = 0; i < hands[j].size(); i++) {
                    Card dealtCard = (Card)hands[j].elementAt(i);
                    if (dealtCard.frames <= i && j == mySeat) {
                        // not yet time to show
                    }
                    else {
                        // When moveTicks() returns 0 for a local result card, the last card of the
                        // local hand is removed and the rest are laid out again, so the hand
                        // shrinks as the result cards arrive.
                        if (dealtCard.moveTicks() == 0 && j == mySeat && myCards.size() > 0) {
                            myCards.removeElementAt(myCards.size() - 1);
                            dealtCard.frames = 0;
                            layoutHand();
                        }
                    }
                    
                    dealtCard.frames++;
                }
            }
        }
        
        // Each card's idle counter rises every update. Once it passes the card's index while
        // moveTicks() returns 0, the card is deselected and the counter restarts.
        for (i = 0; i < myCards.size(); i++) {
            Card myCard = (Card)myCards.elementAt(i);
            if (myCard.idle > i && myCard.moveTicks() == 0) {
                myCard.selected = false;
                myCard.idle = 0;
            }
            
            myCard.idle++;
        }
    }

    /**
     * The input panel sees the key before the base class handling runs.
     */
    public final void onKey(int commandKey) {
        InputPanel.getInstance().handleKey(commandKey, this);
        super.onKey(commandKey);
    }

    public final void handleKeys() {
        super.handleKeys();
        
        // Hand input is ignored while spectating, showing results or holding no cards. Each key
        // flag is cleared when handled, so one press acts once.
        if (!spectating && !showingResult && myCards.size() > 0) {
            // Key 2 selects the card under the cursor. A third selection shows a message and is
            // refused, and the second selection offers the change button.
            if (Display.keys[2]) {
                Display.keys[2] = false;
                
                if (!((Card)myCards.elementAt(cursor)).selected) {
                    int selectedCount = countSelected();
                    if (selectedCount >= 2) {
                        Display.showMessage("chỉ có thể chọn được 2 lá.");
                        return;
                    }
                    
                    ((Card)myCards.elementAt(cursor)).selected = true;
                    if (selectedCount + 1 == 2) {
                        middleCommand = changeButton;
                    }
                }
            }
            else if (Display.keys[4]) {
                Display.keys[4] = false;
                cursor--;
                
                if (cursor < 0) {
                    cursor = myCards.size() - 1;
                    return;
                }
            }
            else if (Display.keys[6]) {
                Display.keys[6] = false;
                cursor++;
                
                if (cursor >= myCards.size()) {
                    cursor = 0;
                    return;
                }
            }
            else if (Display.keys[8]) {
                Display.keys[8] = false;
                
                if (((Card)myCards.elementAt(cursor)).selected) {
                    ((Card)myCards.elementAt(cursor)).selected = false;
                }
            }
        }
    }

    /**
     * Draws in this order: background, seats, result cards, local hand with cursor and timer,
     * result counters, then the base class overlay.
     */
    public final void paint(Graphics g) {
        int i;
        int j;
        
        GameScreen.drawBackground(g);
        
        // Seats with id -1 are empty and are skipped. Position data comes from seatPos[i], so each
        // seat appears where enter placed it.
        for (i = 0; i < players.size(); i++) {
            PlayerSlot player = (PlayerSlot)players.elementAt(i);
            if (player.id != -1) {
                Image avatar = CardImages.get(player.seatIndex).image;
                if (avatar != null) {
                    g.drawImage(avatar, cardSlots[seatPos[i]].x, cardSlots[seatPos[i]].y, cardSlots[seatPos[i]].anchor);
                }
                
                // Before a round, the owner gets icon 6 and ready players get icon 5, 32 px above
                // the avatar anchor.
                if (!inGame) {
                    if (player.id == ownerId) {
                        g.drawImage(CardTable.statusIcons[6], cardSlots[seatPos[i]].x, cardSlots[seatPos[i]].y - 32, cardSlots[seatPos[i]].anchor);
                    }
                    else {
                        if (player.ready) {
                            g.drawImage(CardTable.statusIcons[5], cardSlots[seatPos[i]].x, cardSlots[seatPos[i]].y - 32, cardSlots[seatPos[i]].anchor);
                        }
                    }
                }
                
                Fonts.normal.drawString(g, player.name, nameSlots[seatPos[i]].x, nameSlots[seatPos[i]].y, nameSlots[seatPos[i]].anchor);
                Fonts.small.drawString(g, Display.formatMoney(player.coins), nameSlots[seatPos[i]].x, nameSlots[seatPos[i]].y + 14, nameSlots[seatPos[i]].anchor);
                
                if (inGame && !showingResult && flagged[i] && i != mySeat) {
                    g.drawImage(starImage, cardSlots[seatPos[i]].x, cardSlots[seatPos[i]].y - 24, cardSlots[seatPos[i]].anchor);
                }
            }
        }
        
        if (showingResult) {
            for (int seatIndex = 0; seatIndex < players.size(); seatIndex++) {
                PlayerSlot player = (PlayerSlot)players.elementAt(seatIndex);
                
                if (player != null && player.id != -1 && hands[seatIndex] != null) {
                    for (j = 0; j < hands[seatIndex].size(); j++) {
                        Card dealtCard = (Card)hands[seatIndex].elementAt(j);
                        if (dealtCard.value != -1) {
                            // In a seat's result row, only the last card and any card away from
                            // its home Y are drawn full; the others are drawn covered, since they
                            // overlap.
                            if (j == hands[seatIndex].size() - 1 || dealtCard.y != dealtCard.homeY) {
                                paintCard(g, dealtCard.value, dealtCard.x, dealtCard.y, true);
                            }
                            else {
                                paintCard(g, dealtCard.value, dealtCard.x, dealtCard.y, false);
                            }
                        }
                    }
                }
            }
        }
        
        if (inGame) {
            Card nextCard;
            for (j = 0; j < myCards.size(); j++) {
                Card myCard = (Card)myCards.elementAt(j);
                // A placeholder for the last card, which has no next card; the card is drawn full
                // anyway because j is the last index.
                nextCard = new Card((byte)0, true);
                
                if (j + 1 < myCards.size()) {
                    nextCard = (Card)myCards.elementAt(j + 1);
                }
                
                int yOffset = 0;
                if (myCard.selected) {
                    // A selected card is raised by cardGap + 2 px, for example 12 px when cardGap
                    // is 10.
                    yOffset = -cardGap - 2;
                }
                
                // A card is drawn covered only if it is unselected, does not end a group (index 2,
                // 7 or last) and the next card sits at its home. Otherwise it is drawn full.
                if (!myCard.selected && j != 2 && j != 7 && j != myCards.size() - 1 && nextCard.x == nextCard.homeX && nextCard.y == nextCard.homeY) {
                    paintCard(g, myCard.value, myCard.x, myCard.y + yOffset, false);
                }
                else {
                    paintCard(g, myCard.value, myCard.x, myCard.y + yOffset, true);
                }
                
                if (j == cursor) {
                    // cardView still holds the card just drawn, which is the cursor's card. The
                    // arrow bobs up by 0 to 4 px as animFrame cycles from 0 to 10.
                    g.drawImage(arrowImage, cardView.x - offsetX, cardView.y - offsetY - 12 - animFrame % 5, 0);
                }
            }
            
            animFrame++;
            if (animFrame > 10) {
                animFrame = 0;
            }
            
            // The seconds left are drawn only while positive and outside the result phase.
            int remainingTime = timeLimit - elapsed;
            if (remainingTime > 0 && !showingResult) {
                Fonts.big.drawString(g, "" + remainingTime, Display.centerX, Display.centerY + 10, 2);
            }
        }
        
        if (showingResult) {
            paintCounters(g);
        }
        
        super.paint(g);
    }

    /**
     * For each occupied seat, draws one 68 by 18 px strip of textImage for marks[i][countdown]:
     * row 2 when negative, row 1 when positive, nothing when 0.
     */
    private void paintCounters(Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot player = (PlayerSlot)players.elementAt(i);
            if (player == null || player.id == -1) {
                continue;
            }
            
            int regionX = 0;
            int regionY = 0;
            int regionW = 68;
            int regionH = 18;
            int rowIndex;
            if (marks[i][countdown] < 0) {
                rowIndex = 2;
            }
            else {
                rowIndex = 1;
            }
            
            if (marks[i][countdown] == 0) {
                continue;
            }
            
            // Side seats shift by seat index: with cardGap 10, seat 1 on the left moves 20 px
            // right and seat 3 on the right moves 30 px left.
            if (seatPos[i] == 1) {
                regionX = cardGap * i;
                regionX += cardGap;
            }
            else if (seatPos[i] == 3) {
                regionX = -(cardGap * i);
            }
            
            // The bottom position is drawn 30 px lower than its seat point.
            g.drawRegion(textImage, 0, rowIndex * regionH, regionW, regionH, 0, seatPoints[seatPos[i]].x + regionX, seatPoints[seatPos[i]].y + (seatPos[i] == 2 ? 30 : 0), 3);
        }
    }

    /**
     * Turns a stored value into a Card value and draws it. Values 48 and up lose 48 and lower ones
     * gain 4, so 50 becomes 2 and 10 becomes 14. Wide screens draw it full or covered; narrow
     * screens always use the small form.
     */
    private void paintCard(Graphics g, byte cardValue, int x, int y, boolean showFull) {
        if (cardValue >= 48) {
            cardValue -= 48;
            cardView = new Card(cardValue, true);
        }
        else {
            cardValue += 4;
            cardView = new Card(cardValue, true);
        }
        
        cardView.x = x;
        cardView.y = y;
        if (Display.width > 200) {
            if (!showFull) {
                cardView.paintCovered(g);
            }
            else {
                cardView.paint(g);
            }
        }
        else {
            cardView.paintSmall(g);
        }
    }

    /**
     * Called after a table snapshot has been applied; enter has already laid the seats out, so
     * this only makes the table the current screen.
     */
    public final void refreshSeats() {
        show();
    }

    /**
     * Stores the table and its seats, marks the owner ready, finds the local seat and rotates
     * seatPos. players must be set before setOwner, which walks it. If the local id isn't found,
     * mySeat keeps its earlier value.
     */
    public final void enter(byte roomIndex, byte tableIndex, int ownerPlayerId, int betAmount, Vector playerSlots) {
        roomId = roomIndex;
        tableId = tableIndex;
        stake = betAmount;
        ownerId = ownerPlayerId;
        players = playerSlots;
        setOwner(ownerPlayerId);

        for (int i = 0; i < playerSlots.size(); i++) {
            PlayerSlot slot = (PlayerSlot)playerSlots.elementAt(i);
            if (slot.id == GameMidlet.player.id) {
                mySeat = i;
                break;
            }
        }

        // The local seat always goes to the bottom; seat mySeat+1 goes right, +2 top and +3 left,
        // wrapping mod 4. For example, with mySeat 1, seat 0 is left, seat 2 right and seat 3 top.
        seatPos[mySeat] = 2;

        switch (mySeat) {
            case 0:
                seatPos[1] = 3;
                seatPos[2] = 0;
                seatPos[3] = 1;
                break;
            case 1:
                seatPos[0] = 1;
                seatPos[2] = 3;
                seatPos[3] = 0;
                break;
            case 2:
                seatPos[0] = 0;
                seatPos[1] = 1;
                seatPos[3] = 3;
                break;
            case 3:
                seatPos[0] = 3;
                seatPos[1] = 0;
                seatPos[2] = 1;
        }

        GameMidlet.player.ready = false;
    }

    /**
     * The owner may start only with enough coins for the stake, at least one other occupied seat,
     * and every other occupied seat ready. For example, one ready and one unready opponent gives
     * the not-ready message.
     */
    protected final void startGame() {
        int readyCount = 0;
        int notReadyCount = 0;
        if (GameMidlet.player.coins < stake) {
            Display.showMessage("bạn không đủ tiền cược.");
            return;
        }

        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id != GameMidlet.player.id && slot.id != -1) {
                if (slot.ready) {
                    readyCount++;
                }
                else {
                    notReadyCount++;
                }
            }
        }

        if (readyCount == 0 || notReadyCount > 0) {
            Display.showMessage("Đối thủ chưa sẵn sàng");
        }
        else {
            setWaiting();
            Server.getInstance().startGame(roomId, tableId);
        }
    }

    /**
     * Lists every occupied seat except the local player, each with a kick action for that slot.
     */
    protected final void showInviteMenu() {
        Vector items = new Vector();

        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id != GameMidlet.player.id && slot.id != -1) {
                items.addElement(new DialogButton(slot.name, new TableScreenKickAction(this, slot)));
            }
        }

        Display.menu.show(items, 0);
    }

    /**
     * Leaving during play as a player asks first; both the yes button and the blank middle button
     * run the same leave action. Otherwise it leaves at once.
     */
    protected final void confirmExit() {
        Action leaveAction = new TableLeaveAction(this);
        if (inGame && !spectating) {
            Display.messageBox.show("Nếu thoát bạn sẽ bị xử lủng. Bạn có muốn thoát không?", 
                    new DialogButton("Có", leaveAction), 
                    new DialogButton("", leaveAction), 
                    new DialogButton("Không", new ResetViewAction(this)));
            Display.activeDialog = Display.messageBox;
        }
        else {
            leaveAction.run();
        }
    }

    protected final void showModeMenu() {
        Vector items = new Vector();
        items.addElement(new DialogButton("4 người", new SetMode4Action(this)));
        items.addElement(new DialogButton("3 người", new SetMode3Action(this)));
        items.addElement(new DialogButton("Solo 2 người", new SetMode2Action(this)));
        Display.menu.show(items, 0);
    }

    protected final void showBetDialog() {
        Display.dialog.show("Số tiền cược", new BetConfirmAction(this), new ResetViewAction(this), InputField.MODE_DIGITS);
        Display.activeDialog = Display.dialog;
    }

    public final void openChat() {
        Display.messageScreen.open(this);
    }

    /**
     * Blank or whitespace-only text is dropped. Other text is sent to the table and shown at once
     * as the local player's bubble.
     */
    public final void onInput(String text) {
        if (text.trim().equals("")) {
            return;
        }
        
        Server.getInstance().sendChat(roomId, tableId, text);
        showBubble(GameMidlet.player.id, text);
    }

    /**
     * Replaces the slot at seatIndex without updating seatPos or mySeat.
     */
    public final void setPlayer(int seatIndex, PlayerSlot slot) {
        players.setElementAt(slot, seatIndex);
    }

    /**
     * Empties every slot with this id: id -1 marks the seat free, which the rest of the screen
     * tests for.
     */
    public final void removePlayer(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id == playerId) {
                slot.id = -1;
                slot.setName("");

                slot.setBet(0);
                slot.ready = false;
            }
        }
    }

    /**
     * Every slot holding the new owner's id is marked ready, because the owner starts rather than
     * readies.
     */
    public final void setOwner(int playerId) {
        ownerId = playerId;

        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id == ownerId) {
                slot.ready = true;
            }
        }
    }

    public final void clearReady() {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            slot.ready = false;
        }

        GameMidlet.player.ready = false;
    }

    /**
     * Updates every slot with this id, and the local player's own flag too when the id is theirs.
     */
    public final void setPlayerReady(int playerId, boolean isReady) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id == playerId) {
                slot.ready = isReady;
                if (playerId == GameMidlet.player.id) {
                    GameMidlet.player.ready = isReady;
                }
            }
        }
    }

    /**
     * The local player's coins must be at least five times the bet; for example, a bet of 100
     * needs 500. A valid bet clears every ready flag and redraws the table info.
     */
    public final void setBet(int betAmount) {
        if (GameMidlet.player.coins < betAmount * 5) {
            Display.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
        }
        else {
            stake = betAmount;

            for (int i = 0; i < players.size(); i++) {
                PlayerSlot slot = (PlayerSlot)players.elementAt(i);
                slot.ready = false;
            }

            GameMidlet.player.ready = false;
            drawInfo();
        }
    }

    /**
     * Seat ids that aren't found are ignored. Screen positions map to bubble directions: top 2,
     * left 3, bottom 0, right 1.
     */
    public final void showBubble(int playerId, String message) {
        int seat = seatOf(playerId);
        if (seat == -1) {
            return;
        }
        
        ChatBubble bubble = new ChatBubble();
        bubble.setText(message);
        int direction = 0;
        switch (seatPos[seat]) {
            case 0:
                direction = 2;
                break;
            case 1:
                direction = 3;
                break;
            case 2:
                direction = 0;
                break;
            case 3:
                direction = 1;
        }

        bubble.show(100, direction);
    }

    /**
     * Draws room, table and stake onto GameScreen.cachedBackground after buildBackground. This is skipped on screens
     * 150 px wide or less and while spectating.
     */
    public final void drawInfo() {
        GameScreen.buildBackground();
        Graphics g = GameScreen.cachedBackground.getGraphics();
        if (Display.width > 150 && !spectating) {
            Fonts.normal.drawString(g, new StringBuffer("Phòng ").append(roomId).append(" Bàn ").append(tableId).toString(), Display.centerX, Display.centerY - 13, 2);
            Fonts.normal.drawString(g, new StringBuffer("Cược: ").append(Display.formatMoney(stake)).toString(), Display.centerX, Display.centerY, 2);
        }
    }

    protected final void showInviteList() {
        Vector items = new Vector();

        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id != GameMidlet.player.id && slot.id != -1) {
                items.addElement(new DialogButton(slot.name, new InviteFriendAction(this, slot)));
            }
        }

        Display.menu.show(items, 0);
    }

    /**
     * Reveals cards startIdx to endIdx - 1 of every occupied seat. It shows each seat's label for
     * the current group (or the fixed bubble for a surrendered seat), rebuilds hands with cards
     * that move from a start point to a home spot, and adds that group's payout to the coins.
     */
    private void settle(int startIdx, int endIdx) {
        int resultIndex = countdown;
        
        if (special) {
            resultIndex = 0;
        }
        
        Display.bubbles.removeAllElements();
        
        for (int i = 0; i < 4; i++) {
            if (!surrendered[i]) {
                if (labels[i][resultIndex] != null) {
                    showBubbleFor(seatPos[i], labels[i][resultIndex]);
                }
            }
            else {
                showBubbleFor(seatPos[i], "Lủng");
            }
        }
        
        // Group size used to centre the row: 5 for the two five-card groups, 3 when starting at 0,
        // and 13 when special.
        int cardCount = 5;
        
        if (startIdx == 0) {
            cardCount = 3;
        }
        
        if (special) {
            cardCount = 13;
        }
        
        for (int k = 0; k < 4; k++) {
            hands[k].removeAllElements();
            PlayerSlot player = (PlayerSlot)players.elementAt(k);
            
            if (player.id != -1) {
                // Counts the cards already placed for this seat.
                int placed = 0;
                // Matches the local layout at a fixed 10 px gap: startIdx 3 gives 30 + 10 = 40 and
                // startIdx 8 gives 80 + 20 = 100, the same offsets layoutHand uses for cards 3 and
                // 8 when cardGap is 10.
                int resultOffset = startIdx * 10;
                
                // The hand has a gap after indices 2 and 7, so groups from 3 and 8 start 10 or
                // 20 px further right.
                if (startIdx > 2) {
                    resultOffset += startIdx > 7 ? 20 : 10;
                }
                
                if (cards[k][0] != -1) {
                    for (int c = startIdx; c < endIdx; c++) {
                        int totalWidth = 0;
                        Card resultCard = new Card(cards[k][c], true);
                        resultCard.frames = 0;
                        
                        // Local cards start from their place in the hand and end centred on the
                        // bottom seat point.
                        if (k == mySeat) {
                            int baseX = cardSlots[2].x - myCards.size() * 10 / 2;
                            
                            resultCard.x = baseX + resultOffset;
                            resultCard.y = cardSlots[2].y;
                            
                            if (Display.width < 200) {
                                resultCard.x += offsetX;
                                resultCard.y += 30;
                            }
                            
                            resultOffset += 10;
                            // With cellSize 10 and five cards this gives 20, 10, 0, -10, -20, so
                            // the home X values run from the seat point minus 20 to plus 20; three
                            // cards give 10, 0, -10.
                            totalWidth = cellSize * cardCount / 2 - placed * cellSize - cellSize / 2;
                        }
                        else {
                            // Opponent cards start 30 px off their seat point: above it at the
                            // top, left of it on the left, right of it on the right. The top row
                            // is centred; the left row extends rightward from the point.
                            if (seatPos[k] == 0) {
                                totalWidth = cellSize * cardCount / 2 - placed * cellSize - cellSize / 2;
                                resultCard.y = seatPoints[0].y - 30;
                                resultCard.x = seatPoints[0].x;
                            }
                            else if (seatPos[k] == 1) {
                                totalWidth = -(placed * cellSize);
                                resultCard.y = seatPoints[1].y;
                                resultCard.x = seatPoints[1].x - 30;
                            }
                            else if (seatPos[k] == 3) {
                                // The right row ends 10 px left of the seat point; for five cards
                                // the home X values run from the point minus 50 to minus 10.
                                totalWidth = cellSize * cardCount - placed * cellSize;
                                resultCard.x = seatPoints[3].x + 30;
                                resultCard.y = seatPoints[3].y;
                            }
                        }
                        
                        resultCard.homeY = seatPoints[seatPos[k]].y;
                        resultCard.homeX = seatPoints[seatPos[k]].x - totalWidth;
                        placed++;
                        hands[k].addElement(resultCard);
                    }
                }
                
                // A special result always pays from column 0. A normal one pays the column equal
                // to countdown, and the local player's own coins are kept in step.
                if (special) {
                    showScoreChange(player.id, payouts[k][0]);
                    player.coins += payouts[k][0];
                    
                    if (player.id == GameMidlet.player.id) {
                        GameMidlet.player.coins += payouts[k][0];
                    }
                }
                else {
                    player.coins += payouts[k][countdown];
                    
                    if (player.id == GameMidlet.player.id) {
                        GameMidlet.player.coins += payouts[k][countdown];
                    }
                    
                    showScoreChange(player.id, payouts[k][countdown]);
                }
            }
        }
    }

    /**
     * Turns a screen position into a bubble direction by adding 2 mod 4: 0 gives 2, 1 gives 3, 2
     * gives 0 and 3 gives 1, the same map showBubble uses.
     */
    private static void showBubbleFor(int position, String message) {
        int direction = position + 2;
        
        if (direction >= 4) {
            direction -= 4;
        }
        
        ChatBubble bubble = new ChatBubble();
        bubble.setText(message);
        bubble.show(100, direction);
    }

    /**
     * Shows a signed amount near the player's seat; for example, 50 becomes +50 and -30 stays -30,
     * while 0 shows nothing. The spot is nudged by Display.frame, so amounts shown on different
     * frames land at different heights.
     */
    private void showScoreChange(int playerId, int amount) {
        if (amount == 0) {
            return;
        }
        
        String prefix = "";
        if (amount > 0) {
            prefix = new StringBuffer(String.valueOf(prefix)).append("+").toString();
        }
        
        prefix = new StringBuffer(String.valueOf(prefix)).append(amount).toString();
        
        int seat = seatOf(playerId);
        int targetX = 0;
        int targetY = 0;
        int direction = 0;
        
        switch (seatPos[seat]) {
            case 0:
                direction = 1;
                targetY = 20 + Display.frame % 4 * 5;
                targetX = Display.centerX;
                break;
            case 1:
                direction = -1;
                targetX = 30;
                targetY = Display.centerY - 50 + Display.frame % 4 * 5;
                break;
            case 2:
                direction = -1;
                targetX = Display.centerX - 30 + Display.frame % 6 * 10;
                targetY = Display.screenHeight - 100 + Display.frame % 4 * 5;
                break;
            case 3:
                direction = -1;
                targetX = Display.width - 30;
                targetY = Display.centerY - 50 + Display.frame % 4 * 5;
                break;
            default:
                direction = 0;
                targetY = Display.centerY - 60;
                targetX = Display.centerX;
        }

        Display.showFloatingText(prefix, targetX, targetY, direction);
    }

    /**
     * Returns the seat holding playerId, or -1. It always checks seats 0 to 3.
     */
    private int seatOf(int playerId) {
        for (int i = 0; i < 4; i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot.id == playerId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Credits every occupied slot with this id, mirrors it into the local player's coins when the
     * id is theirs, and shows the amount and the message at that seat.
     */
    public final void addMoney(int playerId, int amount, String message) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSlot slot = (PlayerSlot)players.elementAt(i);
            if (slot != null && slot.id != -1 && slot.id == playerId) {
                slot.coins += amount;
                if (GameMidlet.player.id == playerId) {
                    GameMidlet.player.coins += amount;
                }

                showScoreChange(slot.id, amount);
                showBubble(playerId, message);
            }
        }
    }

    /**
     * The owner gets settings outside a round, plus kick when at least two seats are filled.
     * Add-friend also needs two filled seats. Chat and leave are always offered last.
     */
    static void showTableMenu(TableScreen screen) {
        DialogButton messageSettings = new DialogButton("Tin nhắn", new TableScreenChatAction(screen));
        DialogButton tableSettings = new DialogButton("Cài đặt", new SettingsMenuAction2(screen));
        DialogButton leave = new DialogButton("Rời bàn", new TableScreenExitAction(screen));
        DialogButton kick = new DialogButton("Kick..", new TableScreenKickMenuAction(screen));

        Vector menuItems = new Vector();
        int playerCount = 0;
        for (int i = 0; i < screen.players.size(); i++) {
            if (((PlayerSlot)screen.players.elementAt(i)).id != -1) {
                playerCount++;
            }
        }

        if (screen.ownerId == GameMidlet.player.id && !screen.inGame) {
            menuItems.addElement(tableSettings);
            if (playerCount > 1) {
                menuItems.addElement(kick);
            }
        }

        if (playerCount > 1) {
            menuItems.addElement(screen.addFriendButton);
        }

        menuItems.addElement(messageSettings);
        menuItems.addElement(leave);
        Display.menu.show(menuItems, 0);
    }

    /**
     * Spectators cannot ready. In every other case the wait button is shown until the server
     * answers the request.
     */
    static void toggleReady(TableScreen screen) {
        if (screen.spectating) {
            Display.showMessage("Bạn không thể sẵn sàng do bàn đang chơi.");
        }
        else {
            boolean newState;
            // newState is the opposite of this seat's current ready flag. Only becoming ready
            // checks the stake and starts the 100-update readyCooldown that hides the ready button.
            if (newState = !((PlayerSlot)screen.players.elementAt(screen.mySeat)).ready) {
                if (GameMidlet.player.coins < screen.stake) {
                    Display.showMessage("Bạn không đủ tiền cược.");
                    return;
                }
                
                screen.readyCooldown = 100;
            }
            
            screen.setWaiting();
            Server.getInstance().setReady(screen.roomId, screen.tableId, newState);
        }
    }

    /**
     * The dialog takes name-mode text and hands it to the password confirm action; cancelling
     * resets the view.
     */
    static void setPassword(TableScreen screen) {
        Display.dialog.show("Đặt mật khẩu", new PasswordConfirmAction(screen), new ResetViewAction(screen), InputField.MODE_NAME);
        Display.activeDialog = Display.dialog;
    }
}
