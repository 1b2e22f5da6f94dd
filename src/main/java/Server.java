/**
 * Lazily created singleton that encodes the lobby and table requests as Packets and passes them
 * to the shared NetworkClient. A request has the type of the reply it waits for; table requests
 * begin with the room id byte and the table id byte. Write errors are caught and ignored, so the
 * packet is still sent with whatever was written before the error.
 */
public final class Server {
    private NetworkClient network;

    private static Server instance;

    public Server() {
        this.network = NetworkClient.getInstance();
    }

    public static Server getInstance() {
        if (instance == null) {
            instance = new Server();
        }
        return instance;
    }

    /**
     * Starts a message whose body begins with the room and table bytes.
     */
    private static Packet tablePacket(int type, byte roomId, byte tableId) {
        Packet msg = new Packet(type);
        try {
            msg.getOutput().writeByte(roomId);
            msg.getOutput().writeByte(tableId);
        } catch (Exception e) {
        }
        return msg;
    }

    private void sendEmpty(int type) {
        this.network.send(new Packet(type));
    }

    private void sendByte(int type, int value) {
        Packet msg = new Packet(type);
        try {
            msg.getOutput().writeByte(value);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    private void sendInt(int type, int value) {
        Packet msg = new Packet(type);
        try {
            msg.getOutput().writeInt(value);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    private void sendText(int type, String text) {
        Packet msg = new Packet(type);
        try {
            msg.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    private void sendTableText(int type, byte roomId, byte tableId, String text) {
        Packet msg = tablePacket(type, roomId, tableId);
        try {
            msg.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    private void sendTableInt(int type, byte roomId, byte tableId, int value) {
        Packet msg = tablePacket(type, roomId, tableId);
        try {
            msg.getOutput().writeInt(value);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Sent right after the connect and before the login; message 1 has an empty body and no
     * reply.
     */
    public final void open() {
        sendEmpty(1);
    }

    /**
     * Message 3; the reply is 3 (logged in) or 4 (error text).
     */
    public final void login(String user, String password, String version) {
        Packet msg = new Packet(3);
        try {
            msg.getOutput().writeUTF(user);
            msg.getOutput().writeUTF(password);
            msg.getOutput().writeUTF(version);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Asks whether gameId is free for a new account (message 35); the reply 35 carries the SMS
     * prefix and number that complete the registration.
     */
    public final void register(String gameId) {
        sendText(35, gameId);
    }

    /**
     * Chooses the game (3 Tiến Lên, 2 Binh, 7 Phỏm); the reply 61 installs its packet handler.
     */
    public final void sendCommand(int game) {
        sendByte(61, game);
    }

    /**
     * Room list of the chosen game, reply 6.
     */
    public final void requestRooms() {
        sendEmpty(6);
    }

    /**
     * Tables of the room, reply 71.
     */
    public final void joinRoom(byte roomId) {
        sendByte(71, roomId);
    }

    /**
     * Asks the server to seat the player at any free table (message 7); the reply is the table
     * snapshot 8.
     */
    public final void requestPlayers() {
        sendEmpty(7);
    }

    /**
     * Sits down at the table; the reply is the table snapshot 8 or an error text 4.
     */
    public final void joinTable(byte roomId, byte tableId, String password) {
        sendTableText(8, roomId, tableId, password);
    }

    /**
     * Stands up from the table; the others at the table get 14.
     */
    public final void sendLeave(byte roomId, byte tableId) {
        this.network.send(tablePacket(14, roomId, tableId));
    }

    /**
     * Owner starts the round; the reply is the deal 20.
     */
    public final void startGame(byte roomId, byte tableId) {
        this.network.send(tablePacket(20, roomId, tableId));
    }

    public final void setReady(byte roomId, byte tableId, boolean ready) {
        Packet msg = tablePacket(16, roomId, tableId);
        try {
            msg.getOutput().writeBoolean(ready);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Table chat; the other players get 9.
     */
    public final void sendChat(byte roomId, byte tableId, String text) {
        sendTableText(9, roomId, tableId, text);
    }

    public final void kickPlayer(byte roomId, byte tableId, int playerId) {
        sendTableInt(11, roomId, tableId, playerId);
    }

    public final void sendBet(byte roomId, byte tableId, int bet) {
        sendTableInt(19, roomId, tableId, bet);
    }

    /**
     * Message 15, no reply; an empty password removes the lock.
     */
    public final void setPassword(byte roomId, byte tableId, String password) {
        sendTableText(15, roomId, tableId, password);
    }

    /**
     * Friend list, reply 29.
     */
    public final void requestFriends() {
        sendEmpty(29);
    }

    /**
     * Looks the nick up; the reply 36 lists the matching players.
     */
    public final void findFriend(String nick) {
        sendText(36, nick);
    }

    public final void addFriend(int playerId) {
        sendInt(32, playerId);
    }

    public final void deleteFriend(int playerId) {
        sendInt(33, playerId);
    }

    /**
     * Page of the richest-player ranking, reply 31.
     */
    public final void requestRichestList(int page) {
        sendByte(31, page);
    }

    /**
     * Page of the best-player ranking, reply 30.
     */
    public final void requestBestPlayerList(int page) {
        sendByte(30, page);
    }

    /**
     * Statistics of the player, reply 34.
     */
    public final void requestPlayerInfo(int playerId) {
        sendInt(34, playerId);
    }

    /**
     * Private message; the recipient gets 5.
     */
    public final void sendMessage(int playerId, String text) {
        Packet msg = new Packet(5);
        try {
            msg.getOutput().writeInt(playerId);
            msg.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Own profile, reply 40.
     */
    public final void requestInfo() {
        sendEmpty(40);
    }

    /**
     * Saves the edited profile as message 41, in the field order of reply 40.
     */
    public final void sendProfile(Profile profile) {
        Packet msg = new Packet(41);
        try {
            msg.getOutput().writeUTF(profile.fullName);
            msg.getOutput().writeByte(profile.gender);
            msg.getOutput().writeShort(profile.birthYear);
            msg.getOutput().writeUTF(profile.address);
            msg.getOutput().writeUTF(profile.idNumber);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Avatar shop list, reply 39.
     */
    public final void requestAvatarShop() {
        sendEmpty(39);
    }

    /**
     * Reply 43, or 4 when the purchase is refused.
     */
    public final void buyAvatar(short avatarId) {
        Packet msg = new Packet(43);
        try {
            msg.getOutput().writeShort(avatarId);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Top-up methods, reply 44.
     */
    public final void logout() {
        sendEmpty(44);
    }

    /**
     * Reports an SMS just sent (top-up or registration) as message 42; no direct reply.
     */
    public final void sendTopup(String text, String number) {
        Packet msg = new Packet(42);
        try {
            msg.getOutput().writeUTF(text);
            msg.getOutput().writeUTF(number);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }

    /**
     * Coin transfer; the reply 17 carries the new coins, or 4 an error.
     */
    public final void sendTransfer(String nick, int amount) {
        Packet msg = new Packet(17);
        try {
            msg.getOutput().writeUTF(nick);
            msg.getOutput().writeInt(amount);
        } catch (Exception e) {
        }
        this.network.send(msg);
    }
}
