/**
 * Process-wide holder of a ServerSession and the current response handler, created lazily on the
 * first getInstance call.
 */
public final class GameContext {
    public ServerSession state = new ServerSession();
    public ResponseHandler screen;
    private static GameContext instance;

    public static GameContext getInstance() {
        if(instance == null) {
            instance = new GameContext();
        }

        return instance;
    }
}
