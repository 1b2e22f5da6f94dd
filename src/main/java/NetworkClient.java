/*
 * Single shared TCP client: connect starts a ConnectTask thread, send queues packets on a Sender,
 * and write puts each frame on the socket as a type byte, a two-byte length and the body. The
 * connected and connecting flags are shared with the helper tasks. PacketReaderTask loops while
 * connected holds, DisconnectTask clears both flags on timeout, and disconnect clears them before
 * it closes the streams.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient {
    private static NetworkClient instance = new NetworkClient();
    public GameContext listener;
    public DataInputStream input;
    public boolean connected;
    public boolean connecting;
    public int bytesReceived;
    public static boolean closing;
    private SocketConnection socket;
    private DataOutputStream output;
    private final Sender sender = new Sender(this);
    private Thread connectThread;
    public Thread worker;
    private int bytesSent;

    public static NetworkClient getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setListener(GameContext listener) {
        this.listener = listener;
    }

    public final void connect(String host, int port) {
        // Both flags block a second attempt, so only one ConnectTask thread runs at a time.
        if (connected || connecting) {
            // Bo qua neu da ket noi hoac dang ket noi
        } else {
            socket = null;
            connectThread = new Thread(new ConnectTask(this, host, port));
            connectThread.start();
        }
    }

    public final void send(Packet packet) {
        sender.enqueue(packet);
    }

    /**
     * Synchronized so frames from different threads are written whole and never interleaved.
     * bytesSent grows by the body length plus a fixed 5 per frame, so a 3-byte body adds 8. An
     * IOException is printed and not rethrown, so the caller sees no failure.
     */
    private synchronized void write(Packet packet) {
        byte[] data = packet.toBytes();
        try {
            output.writeByte(packet.type);
            if (data != null) {
                // writeShort stores only the low 16 bits of the length, the same unsigned short
                // that PacketReaderTask reads back.
                output.writeShort(data.length);
                output.write(data);
                bytesSent += 5 + data.length;
            } else {
                output.writeShort(0);
                bytesSent += 5;
            }
            // Flushing after every frame sends it at once instead of leaving it in the stream's
            // buffer.
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void close2() {
        disconnect();
    }

    private void disconnect() {
        try {
            // The flags are cleared first, so PacketReaderTask's loop stops and its post-loop
            // teardown, which checks connected, is skipped.
            connected = false;
            connecting = false;
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            this.worker = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors let helper tasks such as DisconnectTask and PacketReaderTask reach private
     * state and the private write and disconnect paths.
     */
    static SocketConnection getSocket(NetworkClient client) {
        return client.socket;
    }

    static void setSocket(NetworkClient client, SocketConnection socket) {
        client.socket = socket;
    }

    static void setOutput(NetworkClient client, DataOutputStream output) {
        client.output = output;
    }

    static Sender getSender(NetworkClient client) {
        return client.sender;
    }

    static void writePacket(NetworkClient client, Packet packet) {
        client.write(packet);
    }

    static void disconnectQuietly(NetworkClient client) {
        client.disconnect();
    }
}
