/*
 * Decodes server packets for the card table by type code and applies them to the shared Room
 * singleton, the Table statics and the local GameMidlet.player. Each case reads its fields from
 * the packet input in a fixed order, so the reads must match the server's layout exactly. Most
 * cases then act only if the packet's room and table ids match the room on screen. Unknown types
 * are ignored. Any exception during decoding is caught and printed, and state already changed
 * before it stays changed.
 */
import java.util.Vector;

public final class PhomPacketHandler implements ResponseHandler {
    /**
     * Shared handler instance; apart from the table field below, the class keeps no state between
     * calls.
     */
    public static PhomPacketHandler instance = new PhomPacketHandler();
    /**
     * Used only as the target of the OK button shown when the local player is kicked.
     */
    private Table table = new Table();

    /**
     * Dispatches on packet.type. Each case consumes its fields in wire order, and where the count
     * of fields varies it reads the input to its end.
     */
    public final void handle(Packet packet) {
        try {
            switch(packet.type) {
            // Table info: room, table, owner and table bet, then seat records until the input is
            // exhausted. Each record becomes a PlayerSlot in the order it arrives.
            case 8: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int ownerId = packet.getInput().readInt();
                int tableBet = packet.getInput().readInt();
                Vector players = new Vector();

                while(packet.getInput().available() > 0) {
                    PlayerSlot slot;
                    (slot = new PlayerSlot()).id = packet.getInput().readInt();
                    // An id of -1 has no trailing fields; reading them would misalign every seat
                    // that follows.
                    if(slot.id == -1) {
                        // empty seat
                        slot.setName("");
                    } else {
                        slot.setName(packet.getInput().readUTF());
                        slot.coins = packet.getInput().readInt();
                        slot.seatIndex = packet.getInput().readShort();
                        slot.setBet(packet.getInput().readInt());
                        slot.ready = packet.getInput().readBoolean();
                        // The local player's own record also refreshes the global bet and coins,
                        // so those stay in step with the server.
                        if(slot.id == GameMidlet.player.id) {
                            GameMidlet.player.setBet(slot.getBet());
                            GameMidlet.player.coins = slot.coins;
                        }
                    }
                    players.addElement(slot);
                }

                Table.onTableInfo(roomId, tableId, ownerId, tableBet, players);
                break;
            }
            // Chat line. All fields are always read, but the message is shown only when it is
            // addressed to the room and table on screen.
            case 9: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                String message = packet.getInput().readUTF();
                if(Room.getInstance().roomId == roomId && Room.getInstance().tableId == tableId) {
                    Room.getInstance().showChat(playerId, message);
                }
                break;
            }
            // A player leaving. If it is the local player, the leave is treated as a kick by the
            // table owner and a modal OK box becomes the active dialog.
            case 11: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                Table currentTable = this.table;
                if(Room.getInstance().roomId == roomId && Room.getInstance().tableId == tableId) {
                    Room.getInstance().onPlayerLeave(playerId);
                    if(playerId == GameMidlet.player.id) {
                        Display.messageBox.show("Bạn bị kick bởi chủ bàn", null, new DialogButton("OK", new TableRef(currentTable)), null);
                        Display.activeDialog = Display.messageBox;
                    }
                }
                break;
            }
            // Player joins: the seat index comes first, then a full player record with no id -1
            // case. The slot starts unready with status -1, and the room and table ids are not
            // checked.
            case 12: {
                PlayerSlot slot = new PlayerSlot();
                byte seat = packet.getInput().readByte();
                slot.id = packet.getInput().readInt();
                slot.setName(packet.getInput().readUTF());
                slot.coins = packet.getInput().readInt();
                slot.seatIndex = packet.getInput().readShort();
                slot.setBet(packet.getInput().readInt());
                slot.ready = false;
                slot.status = -1;
                Display.loader.reset();
                slot.ready = false;
                // The seat must be within the current players size; otherwise setElementAt throws
                // and the outer catch prints the error.
                Room.getInstance().players.setElementAt(slot, seat);
                break;
            }
            // Java evaluates arguments left to right, so the first int read becomes the first
            // argument to updateStatus.
            case 14:
                Table.updateStatus(packet.getInput().readInt(), packet.getInput().readInt());
                break;
            // Ready toggle for one player id. Every matching slot is updated, and the local
            // player's global flag is updated too when the id is theirs.
            case 16: {
                int playerId = packet.getInput().readInt();
                boolean ready = packet.getInput().readBoolean();
                Display.loader.reset();
                // A ready change for the local player also closes their dialog.
                if(playerId == GameMidlet.player.id) {
                    Display.closeDialog();
                }

                Room room = Room.getInstance();
                for(int i = 0; i < room.players.size(); ++i) {
                    PlayerSlot slot;
                    if((slot = (PlayerSlot)room.players.elementAt(i)).id == playerId) {
                        slot.ready = ready;
                        ((PlayerSlot)room.players.elementAt(i)).ready = ready;
                        if(playerId == GameMidlet.player.id) {
                            GameMidlet.player.ready = ready;
                        }
                    }
                }
                break;
            }
            // New table bet. The local player must hold at least five times the bet; otherwise
            // only a message is shown and the room keeps its old bet. Example: a bet of 100 needs
            // 500 coins, so 499 is refused.
            case 19: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int bet = packet.getInput().readInt();
                Display.loader.reset();
                if(Room.getInstance().roomId == roomId && Room.getInstance().tableId == tableId) {
                    Room room = Room.getInstance();
                    if(GameMidlet.player.coins < bet * 5) {
                        Display.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
                    } else {
                        room.bet = bet;

                        // A changed bet clears every seat's ready flag and the local one, so all
                        // players must confirm again.
                        for(int i = 0; i < room.players.size(); ++i) {
                            ((PlayerSlot)room.players.elementAt(i)).ready = false;
                        }

                        GameMidlet.player.ready = false;
                        room.paintStatus();
                    }
                }
                break;
            }
            // Game start: the starter seat, exactly nine card bytes for the local hand, then two
            // ints. The call passes tableId before roomId.
            case 20: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                byte starter = packet.getInput().readByte();
                Vector cards = new Vector();

                for(int i = 0; i < 9; ++i) {
                    byte cardValue = packet.getInput().readByte();
                    cards.addElement(new Card(cardValue));
                }

                Table.onGameStart(tableId, roomId, starter, cards, packet.getInput().readInt(), packet.getInput().readInt());
                break;
            }
            // Discard result. The dialog is closed even when the packet is for another table.
            case 21: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                int amount = packet.getInput().readInt();
                byte cardValue = packet.getInput().readByte();
                byte nextTurn = packet.getInput().readByte();
                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onDiscard(playerId, amount, cardValue, nextTurn);
                }
                break;
            }
            // Turn notice for the shown table, forwarded with the player id and an int value.
            case 49: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                int value = packet.getInput().readInt();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onTurn(playerId, value);
                }
                break;
            }
            // Round end: four ints skipped as totals, four scores, then hand bytes to the end of
            // the input, filling a 4x11 grid preset to -1.
            case 51: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                // read but not used
                int[] totals = new int[4];
                for(int i = 0; i < 4; ++i) {
                    totals[i] = packet.getInput().readInt();
                }

                int[] scores = new int[4];
                for(int i = 0; i < 4; ++i) {
                    scores[i] = packet.getInput().readInt();
                }

                int[][] hands = new int[4][11];
                for(int i = 0; i < 4; ++i) {
                    for(int j = 0; j < 11; ++j) {
                        hands[i][j] = -1;
                    }
                }

                // -1 separates the hands of the players
                int row = 0;
                int col = 0;
                // Example: bytes 3 5 -1 7 give row 0 = 3,5 and row 1 = 7. A -1 met on the fourth
                // row keeps the row at 3 and restarts its column.
                while(packet.getInput().available() > 0) {
                    byte value;
                    if((value = packet.getInput().readByte()) == -1) {
                        if(row < 3) {
                            ++row;
                        }
                        col = 0;
                        continue;
                    }
                    hands[row][col] = value;
                    // The column stops at 10, so extra bytes overwrite the last cell instead of
                    // running past the row.
                    if(col < 10) {
                        ++col;
                    }
                }

                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onRoundEnd(scores, hands);
                }
                break;
            }
            // Money change with chat: adds the amount to the matching seat's coins, then shows the
            // change and the message. Empty seats (null or id -1) are skipped.
            case 52: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                int amount = packet.getInput().readInt();
                String message = packet.getInput().readUTF();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room room = Room.getInstance();

                    for(int i = 0; i < room.players.size(); ++i) {
                        PlayerSlot slot;
                        if((slot = (PlayerSlot)room.players.elementAt(i)) != null && slot.id != -1 && slot.id == playerId) {
                            slot.coins += amount;
                            room.showMoneyChange(slot.id, amount);
                            room.showChat(playerId, message);
                        }
                    }
                }
                break;
            }
            // Rejoin state: three ints, then up to three hand bytes per seat, then meld bytes to
            // the end of the input in a 4x4 grid preset to -1.
            case 62: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                byte state = packet.getInput().readByte();
                int firstValue = packet.getInput().readInt();
                int secondValue = packet.getInput().readInt();
                int thirdValue = packet.getInput().readInt();
                int[][] melds = new int[4][4];
                int[][] hands = new int[4][3];

                for(int i = 0; i < 4; ++i) {
                    for(int j = 0; j < 4; ++j) {
                        melds[i][j] = -1;
                        if(j < 3) {
                            hands[i][j] = -1;
                        }
                    }
                }

                int row = 0;
                int col = 0;

                for(int i = 0; i < 4; ++i) {
                    byte value;
                    // A -2 or -1 ends a seat's hand early and is consumed. After three values no
                    // terminator is read, because the j < 3 test short-circuits, so the next byte
                    // starts the following seat.
                    for(int j = 0; j < 3 && ((value = packet.getInput().readByte()) != -2 && value != -1); ++j) {
                        hands[i][j] = value;
                    }
                }

                while(packet.getInput().available() > 0) {
                    byte value = packet.getInput().readByte();
                    // Unlike the round-end case, a -1 met on the last row is stored as a value
                    // rather than skipped.
                    if(row < 3 && value == -1) {
                        ++row;
                        col = 0;
                        continue;
                    }
                    melds[row][col] = value;
                    // The column is capped at 3, so surplus bytes overwrite the last cell.
                    if(col < 3) {
                        ++col;
                    }
                }

                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onRejoin(state, firstValue, secondValue, melds, hands, thirdValue);
                }
                break;
            }
            // Draw result: the turn byte is forwarded to onDrawCard for the shown table.
            case 63: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                byte turn = packet.getInput().readByte();
                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onDrawCard(turn);
                }
                break;
            }
            // Eat result: the meld byte is present only on success, so it is read conditionally to
            // keep the next-turn byte aligned. On failure meld stays 0.
            case 64: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int amount = packet.getInput().readInt();
                boolean success = packet.getInput().readBoolean();
                byte meld = 0;
                if(success) {
                    meld = packet.getInput().readByte();
                }

                byte nextTurn = packet.getInput().readByte();
                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onEatResult(success, meld, amount, nextTurn);
                }
                break;
            }
            // Lay-down: amount, two flags, four skipped ints, then card bytes to the end into a
            // 12-slot array preset to -1.
            case 65: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int amount = packet.getInput().readInt();
                boolean firstFlag = packet.getInput().readBoolean();
                boolean secondFlag = packet.getInput().readBoolean();
                // read but not used
                int[] totals = new int[4];

                for(int i = 0; i < 4; ++i) {
                    totals[i] = packet.getInput().readInt();
                }

                int[] cards = new int[12];

                for(int i = 0; i < 12; ++i) {
                    cards[i] = -1;
                }

                int count = 0;

                // A thirteenth trailing byte throws ArrayIndexOutOfBoundsException, which the
                // outer catch prints, so onLayDown is not called.
                while(packet.getInput().available() > 0) {
                    cards[count] = packet.getInput().readByte();
                    ++count;
                }

                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onLayDown(firstFlag, cards, secondFlag, amount);
                }
                break;
            }
            // Send-card result: the card byte follows only when the flag is true; otherwise card
            // stays -1.
            case 67: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                boolean hasCard = packet.getInput().readBoolean();
                byte card = -1;
                if(hasCard) {
                    card = packet.getInput().readByte();
                }

                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onSendCard(hasCard, card);
                }
                break;
            }
            // Move result byte, forwarded for the shown table after any dialog is closed.
            case 68: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                byte result = packet.getInput().readByte();
                Display.closeDialog();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onMoveResult(result);
                }
                break;
            }
            // Special win: four ints are skipped, and findSeat turns the winner's id into a seat
            // index before onSpecialWin.
            case 69: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                // read but not used
                int[] totals = new int[4];
                for(int i = 0; i < 4; ++i) {
                    totals[i] = packet.getInput().readInt();
                }

                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().onSpecialWin(Room.getInstance().findSeat(playerId));
                }
                break;
            }
            // Self win: one int is consumed only to finish the packet, then showSelfWin runs for
            // the shown table.
            case 70: {
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                packet.getInput().readInt();
                if(Room.getInstance().tableId == tableId && Room.getInstance().roomId == roomId) {
                    Room.getInstance().showSelfWin();
                }
                break;
            }
            // Any other type returns without reading the packet.
            default:
                return;
            }

        } catch (Exception e) {
            // Decoding errors, such as a short packet, are only printed; fields already applied
            // stay applied.
            e.printStackTrace();
        }
    }
}
