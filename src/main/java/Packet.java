/*
 * Holds one protocol message in one of two forms. Built with a type alone, it wraps a byte buffer
 * whose body is written through getOutput. Built with a type and received bytes, it wraps those
 * bytes for reading through getInput. NetworkClient.write sends the type and toBytes, and
 * PacketReaderTask builds the reading form for each frame it receives.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private ByteArrayInputStream bufferIn;
    private DataInputStream input;
    public byte type;

    public Packet() {
        buffer = null;
        output = null;
        bufferIn = null;
        input = null;
    }

    public Packet(int packetType) {
        buffer = null;
        output = null;
        bufferIn = null;
        input = null;
        type = (byte) packetType;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * Only the type-only constructor creates buffer, so this is meant for packets built to be
     * sent.
     */
    public final byte[] toBytes() {
        return buffer.toByteArray();
    }

    Packet(byte type, byte[] data) {
        buffer = null;
        output = null;
        bufferIn = null;
        input = null;
        this.type = type;
        bufferIn = new ByteArrayInputStream(data);
        input = new DataInputStream(bufferIn);
    }

    public final DataOutputStream getOutput() {
        return output;
    }

    public final DataInputStream getInput() {
        return input;
    }

    /**
     * Closes whichever stream this packet holds and ignores close errors.
     */
    public final void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
        }
    }
}
