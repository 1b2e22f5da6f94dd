/*
 * Entry point of the MIDlet. The constructor builds and initialises the shared Display canvas,
 * applies any saved server address, connects the network client's listener to the game context and
 * opens the logo splash screen; startApp then puts that canvas on screen. Static fields hold the
 * server address, this instance and the local player for the rest of the game.
 */
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public static String serverHost = "203.0.113.41";
    public static int serverPort = 19123;

    private static Display gameCanvas;
    public static GameMidlet instance;
    public static PlayerSlot player;

    public GameMidlet() {
        instance = this;
        gameCanvas = new Display();
        gameCanvas.init();
        String saved;
        // A saved value has the form "host:port". With no colon, substring throws and both
        // defaults stay; with a bad port, the host is already replaced but the port keeps its
        // default.
        if ((saved = ServerSession.loadSavedServerIp()) != null || (saved = getAppProperty("Server-Address")) != null) {
            try {
                int idx = saved.indexOf(":");
                String host = saved.substring(0, idx);
                String portStr = saved.substring(idx + 1);
                serverHost = host;
                serverPort = Integer.parseInt(portStr);
            } catch (Exception ex) {}
        }
        NetworkClient.getInstance().setListener(GameContext.getInstance());
        Display.currentScreen = new LogoSplashScreen();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(GameMidlet.gameCanvas);
    }

    public static void sendSms(String text, String number, Action onComplete, Action onError) {
        new Thread(new SmsSender(number, text, onComplete, onError)).start();
    }
}
