/**
 * Lazily created singleton that encodes table actions as Packets and passes them to the shared
 * NetworkClient. Every message begins with the room id byte and the table id byte, followed by a
 * payload specific to that message. Write errors are caught and ignored, so the packet is still
 * sent with whatever was written before the error. Most methods build the message in the packet
 * field, send it and then close it.
 */
public final class RoomClient {
    private NetworkClient network;
    /**
     * Reused by most send methods. Each call replaces it, so it only refers to the most recent
     * message.
     */
    private Packet packet;
    
    private static RoomClient instance;

    public RoomClient() {
        this.network = NetworkClient.getInstance();
    }

    public static RoomClient getInstance() {
        if (instance == null) {
            instance = new RoomClient();
        }
        return instance;
    }

    /**
     * Sends message 0x38 with value as its third byte; ThreePlayersAction and FourPlayersAction
     * call it with 3 and 4.
     */
    public final void sendBytesAndInt(byte roomId, byte tableId, int value) {
        Packet msg = new Packet(0x38);
        try {
            msg.getOutput().writeByte(roomId);
            msg.getOutput().writeByte(tableId);
            msg.getOutput().writeByte(value);
        } catch (Exception e) {
        }

        this.network.send(msg);
    }

    public final void discard(byte roomId, byte tableId, byte value) {
        this.packet = new Packet(21);
        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
            this.packet.getOutput().writeByte(value);
        } catch (Exception e) {
        }

        this.network.send(this.packet);
        this.packet.close();
    }

    public final void draw(byte roomId, byte tableId) {
        this.packet = new Packet(63);

        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
        } catch (Exception e) {
        }

        this.network.send(this.packet);
        this.packet.close();
    }

    /**
     * Sends message 0x40: every entry of values in order, then last.
     */
    public final void eat(byte roomId, byte tableId, int[] values, byte last) {
        this.packet = new Packet(0x40);
        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
            for (int i = 0; i < values.length; ++i) {
                this.packet.getOutput().writeByte(values[i]);
            }

            this.packet.getOutput().writeByte(last);
        } catch (Exception e) {
        }

        this.network.send(this.packet);
        this.packet.close();
    }
    /**
     * Sends message 0x41 built from the first ten cards, so allCards needs at least ten entries. A
     * card of kind 0 is an empty slot. Values are written in slot order, and -1 ends each run of
     * one kind. For example, kinds 1, 1, 2, 0 with values a, b, c give a, b, -1, c, -1. No -1
     * follows a run that reaches the tenth slot.
     */
    public final void layDown(int roomId, int tableId, Card[] allCards) {
        int lastKind = -1;
        this.packet = new Packet(0x41);
        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
            for (int i = 0; i < 10; i++) {
                if (allCards[i].group != 0) {
                	// -1 separates groups of different kinds
                	if (allCards[i].group != lastKind && lastKind != -1) {
                        this.packet.getOutput().writeByte(-1);
                    }
                    lastKind = allCards[i].group;
                    this.packet.getOutput().writeByte(allCards[i].value);
                }
                else if (lastKind != -1) {
                    this.packet.getOutput().writeByte(-1);
                    lastKind = -1;
                }
            }

        }
        catch (Exception e) {

        }
        this.network.send(this.packet);
        this.packet.close();
    }

    /**
     * Sends message 0x43 with the indexes that are not -1, in order, so -1 can mark unused entries
     * anywhere in the array.
     */
    public final void sendMeld(byte roomId, byte tableId, int[] indexes) {
        this.packet = new Packet(0x43);
        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
            for (int i = 0; i < indexes.length; ++i) {
                if (indexes[i] != -1) {
                    this.packet.getOutput().writeByte(indexes[i]);
                }
            }
        }
        catch (Exception e) {
        	
        }

        this.network.send(this.packet);
        this.packet.close();
    }

    /**
     * Sends message 0x44, where value comes before the indexes. At most five indexes are written
     * and the first -1 ends the list, so [2, 7, -1, 4, 9] sends value, 2, 7.
     */
    public final void moveCard(byte roomId, byte tableId, int[] indexes, int value) {
        this.packet = new Packet(0x44);
        try {
            this.packet.getOutput().writeByte(roomId);
            this.packet.getOutput().writeByte(tableId);
            this.packet.getOutput().writeByte(value);
            int i;
            for (i = 0; i < 5 && indexes[i] != -1; ++i) {
                this.packet.getOutput().writeByte(indexes[i]);
            }
        }
        catch (Exception e) {
        }

        this.network.send(this.packet);
        this.packet.close();
    }
}
