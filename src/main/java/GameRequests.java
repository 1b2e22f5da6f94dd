/**
 * Lazily created singleton that sends the Tiến Lên table requests. Every message begins with the
 * room id byte and the table id byte. Write errors are caught and ignored, so the packet is still
 * sent with whatever was written before the error.
 */
public final class GameRequests {
    private static GameRequests instance;
    public NetworkClient client = NetworkClient.getInstance();

    public static GameRequests getInstance() {
        if (GameRequests.instance == null) {
            GameRequests.instance = new GameRequests();
        }
        return GameRequests.instance;
    }

    /**
     * Message 56 with the number of players as its third byte.
     */
    public final void sendAction(final byte roomId, final byte tableId, final int players) {
        GameSender.getInstance().sendAction(roomId, tableId, players);
    }

    /**
     * Message 21 with the played cards up to the end of the body; the server answers 21 to the
     * table, or 54 when the play is refused.
     */
    public final void sendPlay(final byte roomId, final byte tableId, final byte[] cards) {
        final Packet packet = new Packet(21);
        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(tableId);
            packet.getOutput().write(cards);
        } catch (Exception ex) {
        }
        this.client.send(packet);
    }

    /**
     * Message 49; the server hands the turn on with 49 to the table.
     */
    public final void sendPass(final byte roomId, final byte tableId) {
        final Packet packet = new Packet(49);
        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(tableId);
        } catch (Exception ex) {
        }
        this.client.send(packet);
    }
}
