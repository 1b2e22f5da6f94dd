/**
 * Pairs a byte array with a separate int length.
 */
public final class PacketData {
    public byte[] data;
    public int length;
}
