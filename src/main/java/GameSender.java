/*
 * Lazily created singleton that builds outgoing game packets and hands them to the network client
 * it captures when constructed. Each send method makes a packet with its own type number, writes
 * code bytes and then the payload, and sends it.
 */
import java.util.Vector;

public final class GameSender {
    private static GameSender instance;
    private NetworkClient connection = NetworkClient.getInstance();
    private Packet packet;

    public static GameSender getInstance() {
        if (GameSender.instance == null) {
            GameSender.instance = new GameSender();
        }
        return GameSender.instance;
    }

    public final void sendAction(final byte typeCode, final byte subCode, final int value) {
        final Packet packet = new Packet(56);
        try {
            packet.getOutput().writeByte(typeCode);
            packet.getOutput().writeByte(subCode);
            // Write failures are swallowed here, so the packet is still sent even if a byte was
            // not written.
            packet.getOutput().writeByte(value);
        } catch (Exception ex) {
        }
        this.connection.send(packet);
    }

    public final void sendFire(final Vector vector, final byte typeCode, final byte subCode) {
        System.out.println("do fire");
        this.packet = new Packet(21);
        try {
            this.packet.getOutput().writeByte(typeCode);
            this.packet.getOutput().writeByte(subCode);
            // The vector must hold at least 13 cards; fewer makes elementAt throw, which is caught
            // below, so nothing is sent.
            for (int i = 0; i < 13; ++i) {
                final Card card;
                this.packet.getOutput().writeByte((card = (Card)vector.elementAt(i)).value);
            }
            this.connection.send(this.packet);
            this.packet.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
