/*
 * Reader loop for the network client: while connected, it reads one frame at a time, copies the
 * body into a Packet and dispatches on the type byte. Known types are decoded into player, chat,
 * room, table and list objects and handed to ServerSession, Display, Config or the listener's
 * state. Any other type goes to the listener's screen. Errors while decoding one packet are
 * printed and the loop goes on, while an error reading the stream ends it. If the loop ended with
 * connected still set, the session checks server status and the connection is torn down.
 */
import java.util.Vector;

final class PacketReaderTask implements Runnable {
    private NetworkClient client;

    PacketReaderTask(NetworkClient client) {
        this.client = client;
    }

    public final void run() {
        try {
            // The flag is checked only between frames, so a blocked readByte is not interrupted by
            // clearing it.
            while (client.isConnected()) {
                // Each packet: 1 byte type, 2 bytes length, then the body
                byte packetType = client.input.readByte();
                // The length is unsigned, so bodies run from 0 to 65535 bytes; a zero length gives
                // an empty body and skips the read loop.
                int packetLength = client.input.readUnsignedShort();
                byte[] packetData = new byte[packetLength];
                int bytesRead = 0;
                int totalBytesRead = 0;
                // read may return fewer bytes than asked for, so this loops until the body is
                // full; a -1 at end of stream stops it early.
                while (bytesRead != -1 && totalBytesRead < packetLength) {
                    if ((bytesRead = client.input.read(packetData, totalBytesRead, packetLength - totalBytesRead)) > 0) {
                        totalBytesRead += bytesRead;
                    }
                }
                // Counts the body plus a fixed 5 bytes per frame, the same overhead
                // NetworkClient.write counts when sending, so a 10-byte body adds 15.
                client.bytesReceived += totalBytesRead + 5;
                Packet packet = new Packet(packetType, packetData);
                // Handler failures fall into the catches below and are printed, so one bad packet
                // does not end the loop.
                try {
                    GameContext gameContext = client.listener;
                    Packet packet2 = packet;
                    GameContext gameContext2 = gameContext;
                    try {
                        // Each case reads fields in the exact order they sit in the body, and
                        // continue goes straight to the next frame.
                        switch (packet2.type) {
                            // Login data replaces GameMidlet.player with a new slot holding id,
                            // coins, a short seat index and a bet value, then applies the login
                            // state; AddFriendAction compares against this player.
                            case 3:
                                PlayerSlot playerSlot = GameMidlet.player = new PlayerSlot();
                                playerSlot.id = packet2.getInput().readInt();
                                playerSlot.coins = packet2.getInput().readInt();
                                playerSlot.seatIndex = packet2.getInput().readShort();
                                playerSlot.setBet(packet2.getInput().readInt());
                                ServerSession.applyLoginState();
                                continue;
                            // A single UTF string shown as an alert.
                            case 4:
                                ServerSession.showAlert(packet2.getInput().readUTF());
                                continue;
                            // Incoming chat: sender id, sender name and text become a ChatEntry
                            // added to the message list.
                            case 5:
                                ChatEntry chatEntry = new ChatEntry();
                                chatEntry.senderId = packet2.getInput().readInt();
                                chatEntry.senderName = packet2.getInput().readUTF();
                                chatEntry.text = packet2.getInput().readUTF();
                                ServerSession.addChatMessage(chatEntry);
                                continue;
                            // Room list: four bytes per entry (state, value, one skipped byte and
                            // count), read until the body is used up, so a 12-byte body gives
                            // three entries.
                            case 6:
                                Vector slotVector = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    RoomEntry card2 = new RoomEntry();
                                    card2.state = packet2.getInput().readByte();
                                    card2.value = packet2.getInput().readByte();
                                    packet2.getInput().readByte();
                                    card2.count = packet2.getInput().readByte();
                                    slotVector.addElement(card2);
                                }
                                ServerSession.showRoomList(slotVector);
                                continue;
                            // A single UTF warning text.
                            case 10:
                                String warningMessage = packet2.getInput().readUTF();
                                ServerSession.showWarning(warningMessage);
                                continue;
                            case 17:
                                // Java evaluates arguments left to right, so the int is read
                                // before the string, matching their order in the body.
                                ServerSession.updateCoins(packet2.getInput().readInt(), packet2.getInput().readUTF());
                                continue;
                            // Friend list: each record is id, name, coins, seat index and a ready
                            // byte, with any nonzero byte meaning ready. The note holds the
                            // formatted coin amount.
                            case 29:
                                Vector playerVector = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    PlayerSlot player = new PlayerSlot();
                                    player.id = packet2.getInput().readInt();
                                    player.setName(packet2.getInput().readUTF());
                                    player.coins = packet2.getInput().readInt();
                                    player.note = Display.formatMoney(player.coins);
                                    player.seatIndex = packet2.getInput().readShort();
                                    player.ready = packet2.getInput().readByte() != 0;
                                    playerVector.addElement(player);
                                }
                                ServerSession.showFriendList(playerVector);
                                continue;
                            // Best-player list: unlike the friend list, each record ends in a bet
                            // int, and ready is set true for every record.
                            case 30:
                                // The page number comes before the records.
                                byte page = packet2.getInput().readByte();
                                Vector bestPlayers = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    PlayerSlot player = new PlayerSlot();
                                    player.id = packet2.getInput().readInt();
                                    player.setName(packet2.getInput().readUTF());
                                    player.coins = packet2.getInput().readInt();
                                    player.note = Display.formatMoney(player.coins);
                                    player.seatIndex = packet2.getInput().readShort();
                                    player.setBet(packet2.getInput().readInt());
                                    player.ready = true;
                                    bestPlayers.addElement(player);
                                }
                                ServerSession.showBestPlayerList(page, bestPlayers);
                                continue;
                            // Richest list: a leading list-type byte, then records laid out like
                            // the best-player ones.
                            case 31:
                                int userListType = packet2.getInput().readByte();
                                Vector userVector = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    PlayerSlot player = new PlayerSlot();
                                    player.id = packet2.getInput().readInt();
                                    player.setName(packet2.getInput().readUTF());
                                    player.coins = packet2.getInput().readInt();
                                    player.note = Display.formatMoney(player.coins);
                                    player.seatIndex = packet2.getInput().readShort();
                                    player.setBet(packet2.getInput().readInt());
                                    player.ready = true;
                                    userVector.addElement(player);
                                }
                                ServerSession.showRichestList(userListType, userVector);
                                continue;
                            // A single result byte for an add-friend request, passed on as is.
                            case 32:
                                byte addFriendResult = packet2.getInput().readByte();
                                ServerSession.onAddFriendResult(addFriendResult);
                                continue;
                            // A single result byte for a delete-friend request, passed on as is.
                            case 33:
                                byte deleteFriendResult = packet2.getInput().readByte();
                                ServerSession.onDeleteFriendResult(deleteFriendResult);
                                continue;
                            // Player info: a leading int of -1 shows only the fallback message.
                            // Otherwise it reads a name, an int shown directly, a skipped short,
                            // an int fed to setBet and four counters, and joins them into one
                            // message.
                            case 34:
                                int playerInfoResult = packet2.getInput().readInt();
                                if (playerInfoResult != -1) {
                                    String name = packet2.getInput().readUTF();
                                    int betInfo = packet2.getInput().readInt();
                                    packet2.getInput().readShort();
                                    int infoCoins = packet2.getInput().readInt();
                                    int infoInfo1 = packet2.getInput().readInt();
                                    int infoInfo2 = packet2.getInput().readInt();
                                    int infoInfo3 = packet2.getInput().readInt();
                                    int infoInfo4 = packet2.getInput().readInt();
                                    // This slot serves only to derive level and percent through
                                    // setBet; only its betInfo is read here.
                                    PlayerSlot player = new PlayerSlot();
                                    player.setBet(infoCoins);
                                    Display.showMessage(new StringBuffer("Tên: ").append(name).append(". Tiền: ").append(betInfo)
                                            .append("~. Level: ").append(player.betInfo.level).append("+").append(player.betInfo.percent)
                                            .append("%. Thắng: ").append(infoInfo1).append(". Thua: ").append(infoInfo2).append(". Hòa: ")
                                            .append(infoInfo3).append(". Bỏ cuộc: ").append(infoInfo4).toString());
                                    continue;
                                }
                                Display.showMessage("Không thể xem thông tin");
                                continue;
                            // Game id confirmation: id, a boolean flag, a player name and a status
                            // text go to the listener's state in that order.
                            case 35:
                                String gameId = packet2.getInput().readUTF();
                                boolean isConnected = packet2.getInput().readBoolean();
                                String playerName = packet2.getInput().readUTF();
                                String statusMessage = packet2.getInput().readUTF();
                                gameContext2.state.confirmGameId(gameId, isConnected, playerName, statusMessage);
                                continue;
                            // Search results: id and name pairs read until the body ends.
                            case 36:
                                Vector foundPlayers = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    PlayerSlot player = new PlayerSlot();
                                    player.id = packet2.getInput().readInt();
                                    player.setName(packet2.getInput().readUTF());
                                    foundPlayers.addElement(player);
                                }
                                ServerSession.findFriend(foundPlayers);
                                continue;
                            // Avatar image: a short id, a short byte count, then that many bytes
                            // of image data taken in a single read call.
                            case 38:
                                TableInfo avatarInfo = new TableInfo();
                                avatarInfo.id = packet2.getInput().readShort();
                                byte[] avatarData = new byte[packet2.getInput().readShort()];
                                packet2.getInput().read(avatarData);
                                avatarInfo.data = avatarData;
                                ServerSession.applyAvatarImage(avatarInfo);
                                continue;
                            // Avatar shop entries: a short id, a name and an int stored as level,
                            // repeated to the end of the body.
                            case 39:
                                Vector inventoryVector = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    TableInfo inventoryInfo = new TableInfo();
                                    inventoryInfo.id = packet2.getInput().readShort();
                                    inventoryInfo.name = packet2.getInput().readUTF();
                                    inventoryInfo.level = packet2.getInput().readInt();
                                    inventoryVector.addElement(inventoryInfo);
                                }
                                ServerSession.showAvatarShop(inventoryVector);
                                continue;
                            // Profile: full name, a gender byte, a short birth year, address and
                            // id number, in that order.
                            case 40:
                                Profile profile = new Profile();
                                profile.fullName = packet2.getInput().readUTF();
                                profile.gender = packet2.getInput().readByte();
                                profile.birthYear = packet2.getInput().readShort();
                                profile.address = packet2.getInput().readUTF();
                                profile.idNumber = packet2.getInput().readUTF();
                                ServerSession.showInventory(profile);
                                continue;
                            // A short result code after buying an avatar.
                            case 43:
                                short avatarResult = packet2.getInput().readShort();
                                ServerSession.onAvatarBought(avatarResult);
                                continue;
                            // Info list: three UTF strings per entry, stored as label, code and
                            // number.
                            case 44:
                                Vector friendVector = new Vector();
                                while (packet2.getInput().available() > 0) {
                                    Friend friend = new Friend();
                                    friend.label = packet2.getInput().readUTF();
                                    friend.code = packet2.getInput().readUTF();
                                    friend.number = packet2.getInput().readUTF();
                                    friendVector.addElement(friend);
                                }
                                ServerSession.showInfoList(friendVector);
                                continue;
                            // A notice text passed to showNotice; type 46 below adds one through
                            // addNotice instead.
                            case 45:
                                String notices = packet2.getInput().readUTF();
                                ServerSession.showNotice(notices);
                                continue;
                            case 46:
                                String notice2 = packet2.getInput().readUTF();
                                ServerSession.addNotice(notice2);
                                continue;
                            // The string is read and dropped, and nothing else happens for this
                            // type.
                            case 47:
                                packet2.getInput().readUTF();
                                continue;
                            // Two UTF strings, a message and then a second text, go to the
                            // listener's state for a confirm dialog.
                            case 48:
                                String message = packet2.getInput().readUTF();
                                gameContext2.state.showConfirmDialog(message, packet2.getInput().readUTF());
                                continue;
                            // Room level names: a count byte, then that many strings, replacing
                            // Config's array. A count of 0 stores an empty array, and a negative
                            // count throws and is printed.
                            case 55:
                                String[] infoList = new String[packet2.getInput().readByte()];
                                for (int infoIndex = 0; infoIndex < infoList.length; infoIndex++) {
                                    infoList[infoIndex] = packet2.getInput().readUTF();
                                }
                                Config.getInstance().roomLevelNames = infoList;
                                continue;
                            // A single result byte for choosing a room type.
                            case 61:
                                byte roomTypeResult = packet2.getInput().readByte();
                                ServerSession.onRoomTypeSelected(roomTypeResult);
                                continue;
                            // Table list: a table-kind byte, then 7-byte records holding a slot
                            // id, a packed seat byte, a flags byte and a coin int.
                            case 71:
                                Vector seatVector = new Vector();
                                byte tableKind = packet2.getInput().readByte();
                                while (packet2.getInput().available() > 0) {
                                    SeatInfo table = new SeatInfo();
                                    table.slotId = packet2.getInput().readByte();
                                    // Low nibble: table, high nibble: seat
                                    int seatData = packet2.getInput().readUnsignedByte();
                                    // With seatData 0x35 (53), tableId is 53 % 16 = 5 and
                                    // seatIndex is 53 / 16 = 3.
                                    table.tableId = (byte) (seatData % 16);
                                    table.seatIndex = (byte) (seatData / 16);
                                    int seatFlags = packet2.getInput().readUnsignedByte();
                                    // Bit 0 marks ready and bit 1 marks online, so flags 3 sets
                                    // both and flags 2 sets only online.
                                    table.ready = (seatFlags & 1) != 0;
                                    table.online = (seatFlags & 2) != 0;
                                    table.coins = packet2.getInput().readInt();
                                    // The nickname field holds the formatted coin amount here, not
                                    // a name.
                                    table.nickname = Display.formatMoney(table.coins);
                                    seatVector.addElement(table);
                                }
                                ServerSession.showTableList(tableKind, seatVector);
                                continue;
                            default:
                                // Any other type is left to the listener's current screen to
                                // decode.
                                gameContext2.screen.handle(packet2);
                                continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
        }
        // A normal loop exit needs connected to be false, so this runs only when a read threw. The
        // session then checks server status, and the client disconnects if a socket exists.
        if (client.connected) {
            if (client.listener != null) {
                ServerSession.checkServerStatus();
            }
            if (NetworkClient.getSocket(client) != null) {
                NetworkClient.disconnectQuietly(client);
            }
        }
    }
}
