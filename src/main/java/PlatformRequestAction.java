/*
 * Hands a URL to the platform and then exits the MIDlet. If the platform rejects the URL, the
 * exception is swallowed before notifyDestroyed runs, so the game keeps running. The session
 * argument is not kept.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class PlatformRequestAction implements Action {
    private final String url;

    PlatformRequestAction(ServerSession session, String url) {
        this.url = url;
    }

    public final void run() {
        try {
            ((MIDlet)GameMidlet.instance).platformRequest(this.url);
            ((MIDlet)GameMidlet.instance).notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
        }

    }
}
