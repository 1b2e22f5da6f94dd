/*
 * The game canvas and the UI state every screen shares. init() measures the screen, creates the
 * shared screens and widgets and starts the frame loop on its own thread (about 20 frames a
 * second). Each frame: frame++, sendCooldown--, queued keys are handed out, then the active
 * dialog, else the visible popup menu, else the current screen handles the key flags; the current
 * screen animates (onShow), overlays, chat bubbles and floating texts update, and the canvas is
 * repainted in this order: screen, dialog, menu, overlays, bubbles, floating texts, the open chat
 * field, the status text.
 *
 * Key flags (keys, cleared by whoever handles them and at the end of each frame; heldKeys, true
 * while the key is down): 2 up, 8 down, 4 left, 6 right, 5 fire, 12 left soft key, 13 right soft
 * key. While a text field has the keys (a text dialog, the open chat field, a screen's focus
 * field such as the login form's), the digit keys only type.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Display extends Canvas implements Runnable {
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;
    private static final int FRAME_MILLIS = 50;

    public static Display canvas;
    public static int width;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /** Baseline of the login form: its two fields sit just above and below it. */
    public static int bottomY;
    /** Height of the visible part of a scrolling list (below title and header, above the keys). */
    public static int viewHeight;

    public static boolean[] keys = new boolean[20];
    public static boolean[] heldKeys = new boolean[20];
    private static final int[] keyQueue = new int[32];
    private static int queuedKeys;

    public static int frame;
    public static int sendCooldown;
    public static int sessionCount;

    public static GameScreen currentScreen;
    /** The screen brought back after leaving a Tiến Lên table: the table list. */
    public static GameScreen current;
    public static SoftKeyScreen activeDialog;
    public static MessageBox messageBox;
    public static Dialog dialog;
    public static PopupMenu menu;

    public static LoginScreen loginScreen;
    public static MainMenuScreen mainMenu;
    public static SelectableList listScreen;
    public static MessageScreen messageScreen;
    public static AvatarShopScreen avatarShop;
    public static RechargeScreen infoScreen;
    public static ProfileScreen profileScreen;
    public static MessageBadge badge;
    public static ScrollingBanner banner;
    public static SettingsScreen settingsScreen;
    public static Loader loader;
    public static PopupScreen popup;
    public static RoomNav roomNav;

    /**
     * Widgets drawn over the screen, each at most once: the unread badge is added per message
     * and the banner per notice, but each is removed once (MessageScreen.open, its own update).
     */
    public static Vector overlays = new Vector() {
        public synchronized void addElement(Object widget) {
            if (!contains(widget)) {
                super.addElement(widget);
            }
        }
    };
    public static Vector bubbles = new Vector();
    public static Vector floatingTexts = new Vector();

    private static final Object lock = new Object();

    public Display() {
    }

    /**
     * Geometry comes first, since screen constructors and field initialisers read it; Fonts is
     * loaded before any GameScreen.
     */
    public void init() {
        canvas = this;
        setFullScreenMode(true);
        width = getWidth();
        screenHeight = getHeight();
        centerX = width >> 1;
        centerY = screenHeight >> 1;
        bottomY = screenHeight * 5 / 8;
        viewHeight = screenHeight - 25 - 28 - 20;
        Fonts.normal.getHeight();

        loader = new Loader();
        popup = new PopupScreen();
        roomNav = new RoomNav();
        settingsScreen = new SettingsScreen();
        messageBox = new MessageBox();
        dialog = new Dialog();
        menu = new PopupMenu();
        badge = new MessageBadge();
        banner = new ScrollingBanner();
        loginScreen = new LoginScreen();
        mainMenu = new MainMenuScreen();
        listScreen = new SelectableList();
        messageScreen = new MessageScreen();
        profileScreen = new ProfileScreen();
        avatarShop = new AvatarShopScreen();
        infoScreen = new RechargeScreen();
        current = TableListScreen.getInstance();

        new Thread(this).start();
    }

    /** The frame loop; it ends when a newer Display has been initialised. */
    public void run() {
        while (canvas == this) {
            long start = System.currentTimeMillis();
            synchronized (lock) {
                try {
                    nextFrame();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
            repaint();
            serviceRepaints();
            long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException ex) {
            }
        }
    }

    private static void nextFrame() {
        frame++;
        if (sendCooldown > 0) {
            sendCooldown--;
        }
        deliverKeys();

        if (activeDialog != null) {
            activeDialog.handleCommandKeys();
            consumeKeys();
        } else if (menu.visible) {
            // The entries slide up from the bottom edge into the menu's frame, halving the gap
            // each frame.
            menu.bottomY += menu.top - menu.bottomY >> 1;
            handleMenuKeys();
            consumeKeys();
        } else if (currentScreen != null) {
            currentScreen.handleKeys();
        }
        if (currentScreen != null) {
            currentScreen.onShow();
        }
        consumeKeys();

        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (i < overlays.size()) {
                ((Widget) overlays.elementAt(i)).update();
            }
        }
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            if (i < bubbles.size()) {
                ((ChatBubble) bubbles.elementAt(i)).update();
            }
        }
        for (int i = floatingTexts.size() - 1; i >= 0; i--) {
            if (i < floatingTexts.size()) {
                ((FloatingText) floatingTexts.elementAt(i)).update();
            }
        }
    }

    /**
     * Up/down move the selection round the list; the left soft key or fire hides the menu and
     * runs the chosen entry's action, the right soft key only hides it.
     */
    private static void handleMenuKeys() {
        int count = menu.items == null ? 0 : menu.items.size();
        if (keys[2] && count > 0) {
            menu.selectedIndex = (menu.selectedIndex + count - 1) % count;
        }
        if (keys[8] && count > 0) {
            menu.selectedIndex = (menu.selectedIndex + 1) % count;
        }
        if (keys[12] || keys[5]) {
            menu.visible = false;
            if (menu.selectedIndex >= 0 && menu.selectedIndex < count) {
                DialogButton item = (DialogButton) menu.items.elementAt(menu.selectedIndex);
                if (item.callback != null) {
                    item.callback.run();
                }
            }
        } else if (keys[13]) {
            menu.visible = false;
        }
    }

    /** Sets the flags of the keys pressed since the last frame and hands each code on. */
    private static void deliverKeys() {
        int[] codes;
        int count;
        synchronized (keyQueue) {
            count = queuedKeys;
            codes = new int[count];
            System.arraycopy(keyQueue, 0, codes, 0, count);
            queuedKeys = 0;
        }
        for (int i = 0; i < count; i++) {
            int flag = canvas.flagOf(codes[i]);
            if (flag >= 0) {
                keys[flag] = true;
            }
            if (activeDialog != null) {
                activeDialog.onKey(codes[i]);
            } else if (!menu.visible && currentScreen != null) {
                currentScreen.onKey(codes[i]);
            }
        }
    }

    /** True while typed digits belong to a text field rather than to the key flags. */
    private static boolean typing() {
        if (activeDialog != null) {
            return activeDialog instanceof Dialog;
        }
        return InputPanel.getInstance().open || (currentScreen != null && currentScreen.focus != null);
    }

    /** The flag index of a key code, or -1. */
    private int flagOf(int keyCode) {
        if (keyCode == LEFT_SOFT_KEY) {
            return 12;
        }
        if (keyCode == RIGHT_SOFT_KEY) {
            return 13;
        }
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_STAR || keyCode == KEY_POUND) {
            if (typing()) {
                return -1;
            }
            switch (keyCode) {
            case KEY_NUM2:
                return 2;
            case KEY_NUM4:
                return 4;
            case KEY_NUM5:
                return 5;
            case KEY_NUM6:
                return 6;
            case KEY_NUM8:
                return 8;
            default:
                return -1;
            }
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException ex) {
            return -1;
        }
        switch (action) {
        case UP:
            return 2;
        case DOWN:
            return 8;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case FIRE:
            return 5;
        default:
            return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        synchronized (keyQueue) {
            if (queuedKeys < keyQueue.length) {
                keyQueue[queuedKeys++] = keyCode;
            }
        }
        int flag = flagOf(keyCode);
        if (flag >= 0) {
            heldKeys[flag] = true;
        }
    }

    protected void keyReleased(int keyCode) {
        int flag = flagOf(keyCode);
        if (flag >= 0) {
            heldKeys[flag] = false;
        }
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            if (currentScreen != null) {
                currentScreen.paint(g);
            }
            if (activeDialog != null) {
                resetGraphics(g);
                activeDialog.paintCommands(g);
            }
            if (menu != null && menu.visible && menu.items != null) {
                resetGraphics(g);
                menu.paint(g);
            }
            for (int i = 0; i < overlays.size(); i++) {
                resetGraphics(g);
                ((Widget) overlays.elementAt(i)).paint(g);
            }
            for (int i = 0; i < bubbles.size(); i++) {
                resetGraphics(g);
                ((ChatBubble) bubbles.elementAt(i)).paint(g);
            }
            for (int i = 0; i < floatingTexts.size(); i++) {
                resetGraphics(g);
                ((FloatingText) floatingTexts.elementAt(i)).draw(g);
            }
            if (InputPanel.getInstance().open) {
                resetGraphics(g);
                InputPanel.getInstance().list.paint(g);
            }
            if (loader != null) {
                loader.paint(g);
            }
        }
    }

    private static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, screenHeight);
    }

    public static void consumeKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }

    public static void closeDialog() {
        activeDialog = null;
    }

    /** Closes the dialog, the popup menu and the status text (a reply has come). */
    public static void closeMenu() {
        activeDialog = null;
        menu.visible = false;
        loader.reset();
    }

    /** A text box with an OK key over the current screen; it also ends any status text. */
    public static void showMessage(String text) {
        loader.reset();
        messageBox.show(text, null, new DialogButton("OK", new ClearDialogAction()), null);
        activeDialog = messageBox;
    }

    /** As showMessage; alert true draws the box in the warning colours. */
    public static void notify(String text, boolean alert) {
        loader.reset();
        messageBox.show(text, null, new DialogButton("OK", new ClearPopupAction()), null);
        messageBox.alert = alert;
        activeDialog = messageBox;
    }

    /** A status text that does not block the keys, shown until the reply clears it. */
    public static void showStatus(String text) {
        loader.show(text);
    }

    /** A request was sent whose reply opens the next screen: drop dialog and menu, wait. */
    public static void closeScreen() {
        activeDialog = null;
        menu.visible = false;
        loader.show("");
    }

    /** Before another screen is made current: no pending keys, dialog, menu or status text. */
    public static void resetState() {
        consumeKeys();
        activeDialog = null;
        if (menu != null) {
            menu.visible = false;
        }
        if (loader != null) {
            loader.reset();
        }
    }

    public static void refresh() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public static void showFloatingText(String text, int x, int y, int direction) {
        floatingTexts.addElement(new FloatingText(x, y, text, direction));
    }

    /** Coins as shown to players: thousands split by dots, then "xu" (12500 gives "12.500 xu"). */
    public static String formatMoney(int amount) {
        String digits = String.valueOf(abs(amount));
        StringBuffer text = new StringBuffer();
        if (amount < 0) {
            text.append('-');
        }
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append('.');
            }
            text.append(digits.charAt(i));
        }
        return text.append(" xu").toString();
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
