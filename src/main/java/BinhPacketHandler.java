/*
 * Decodes incoming table-game packets by type code and applies them to the table screen, the room
 * updater or the local player. Each case reads its fields from packet.getInput() in a fixed order
 * that must match the sender byte for byte. Most cases then act only when the room and table ids
 * equal those of the TableScreen singleton. Any exception, including a short read, is printed and
 * the rest of that packet is dropped. Unknown types are ignored.
 */
import java.util.Vector;

public final class BinhPacketHandler implements ResponseHandler {
    /**
     * Shared handler; its only state is the RoomUpdater handed to the kick dialog.
     */
    public static BinhPacketHandler instance = new BinhPacketHandler();
    /**
     * Passed to KickedAction when the local player is removed from the table.
     */
    private RoomUpdater room = new RoomUpdater();

    public final void handle(Packet packet) {
        System.out.println("msg: " + packet.type);

        try {
            byte value;
            switch(packet.type) {
            // Full seat list: room, table, a player id and a bet, then slot records until the
            // input is exhausted.
            case 8:
                byte roomId = packet.getInput().readByte();
                byte tableId = packet.getInput().readByte();
                int playerId = packet.getInput().readInt();
                int bet = packet.getInput().readInt();
                Vector players = new Vector();

                // Depends on available() reaching 0 exactly at the end of the last slot. A slot
                // with id -1 is an empty seat and carries no further fields.
                while(packet.getInput().available() > 0) {
                    PlayerSlot slot = new PlayerSlot();
                    slot.id = packet.getInput().readInt();
                    if(slot.id == -1) {
                        slot.setName("");
                    } else {
                        slot.setName(packet.getInput().readUTF());
                        slot.coins = packet.getInput().readInt();
                        slot.note = Display.formatMoney(slot.coins);
                        slot.seatIndex = packet.getInput().readShort();
                        slot.setBet(packet.getInput().readInt());
                        slot.ready = packet.getInput().readBoolean();
                        // The local player's own slot also refreshes the bet and coin balance held
                        // on GameMidlet.player.
                        if(slot.id == GameMidlet.player.id) {
                            GameMidlet.player.setBet(slot.getBet());
                            GameMidlet.player.coins = slot.coins;
                        }
                    }

                    players.addElement(slot);
                }

                // Applied without comparing against the TableScreen's room and table, unlike most
                // cases below.
                RoomUpdater.refreshPlayers(roomId, tableId, playerId, bet, players);
                break;
            // Chat text from one player, shown as a bubble only on the matching table.
            case 9:
            	roomId = packet.getInput().readByte();
            	tableId = packet.getInput().readByte();
            	playerId = packet.getInput().readInt();
            	String message = packet.getInput().readUTF();
            	if(TableScreen.getInstance().roomId == roomId && TableScreen.getInstance().tableId == tableId) {
            		TableScreen.getInstance().showBubble(playerId, message);
            	}
            	break;
            // Removes a player from the matching table. If that player is the local one, a message
            // box is raised with a single OK button that runs KickedAction.
            case 11:
            	roomId = packet.getInput().readByte();
                tableId = packet.getInput().readByte();
                playerId = packet.getInput().readInt();
                RoomUpdater updater = this.room;
                if(TableScreen.getInstance().roomId == roomId && TableScreen.getInstance().tableId == tableId) {
                	TableScreen.getInstance().removePlayer(playerId);
                	if(playerId == GameMidlet.player.id) {
                		Display.messageBox.show("Bạn bị kick bởi chủ bàn", (DialogButton)null, new DialogButton("OK", new KickedAction(updater)), (DialogButton)null);
                        // Without this assignment the kick notice would be prepared but never
                        // displayed.
                        Display.activeDialog = Display.messageBox;
                    }
                }
                break;
            // New player joining: it carries a room id but no table id, and the seat is marked not
            // ready with status -1 before it is placed.
            case 12:
            	PlayerSlot newSlot = new PlayerSlot();
            	roomId = packet.getInput().readByte();
            	newSlot.id = packet.getInput().readInt();
            	newSlot.setName(packet.getInput().readUTF());
            	newSlot.coins = packet.getInput().readInt();
                newSlot.note = Display.formatMoney(newSlot.coins);
                newSlot.seatIndex = packet.getInput().readShort();
                newSlot.setBet(packet.getInput().readInt());
                newSlot.ready = false;
                newSlot.status = -1;
                Display.loader.reset();
                newSlot.ready = false;
                TableScreen.getInstance().setPlayer(roomId, newSlot);
                break;
            // Player leaving; the id and amount go to RoomUpdater with no room or table filter.
            case 14:
            	int targetId = packet.getInput().readInt();
            	int amount = packet.getInput().readInt();
                RoomUpdater.applyPlayerLeave(targetId, amount);
                break;
            // Ready toggle; when it concerns the local player, the open dialog is closed as well.
            case 16:
            	targetId = packet.getInput().readInt();
            	boolean isReady = packet.getInput().readBoolean();
                Display.loader.reset();
                if(targetId == GameMidlet.player.id) {
                    Display.closeDialog();
                }
                TableScreen.getInstance().setPlayerReady(targetId, isReady);
                break;
            // Bet change for a table: room byte, table byte, then the new amount.
            case 19:
            	byte firstByte = packet.getInput().readByte();
                value = packet.getInput().readByte();
                byte tableValue = value;
                byte roomValue = firstByte;
                amount = packet.getInput().readInt();
                Display.loader.reset();
                if(TableScreen.getInstance().roomId == roomValue && TableScreen.getInstance().tableId == tableValue) {
                	TableScreen.getInstance().setBet(amount);
                }
                break;
            // Deal: room, table, first-turn seat, exactly 13 card ids, then an amount. All bytes
            // are read before the table check, so the reads stay aligned even when the table does
            // not match.
            case 20:
                roomId = packet.getInput().readByte();
                tableId = packet.getInput().readByte();
                byte firstTurn = packet.getInput().readByte();
                Vector cards = new Vector();

                for(int i = 0; i < 13; ++i) {
                    byte cardId = packet.getInput().readByte();
                    cards.addElement(new Card(cardId, true));
                }

                amount = packet.getInput().readInt();
                if(TableScreen.getInstance().roomId == roomId && TableScreen.getInstance().tableId == tableId) {
                	TableScreen.getInstance().startRound(firstTurn, cards, amount);
                }
                break;
            case 21:
            	roomId = packet.getInput().readByte();
                tableId = packet.getInput().readByte();
                targetId = packet.getInput().readInt();
                if(TableScreen.getInstance().roomId == roomId && TableScreen.getInstance().tableId == tableId) {
                	TableScreen.getInstance().flagPlayer(targetId);
                }
                break;
            // Round result. There are two per-seat layouts, and both are followed by the same
            // trailer of 4 seats times 3 int money changes.
            case 51:
                roomId = packet.getInput().readByte();
                tableId = packet.getInput().readByte();
                boolean compact = packet.getInput().readBoolean();
                byte[] reserved = new byte[4];
                byte[][] groups = new byte[4][3];

                // every hand starts out empty (-1 = no card)
                byte[][] hands;
                int seat;
                for(hands = new byte[4][13], seat = 0; seat < 4; ++seat) {
                    for(int i = 0; i < 13; ++i) {
                        hands[seat][i] = -1;
                    }
                }

                // flags is filled only in the full layout; in compact mode every entry stays
                // false.
                boolean[] flags = new boolean[4];
                byte[][] groupTypes = new byte[4][3];
                int[][] moneyChanges = new int[4][3];
                int index;
                byte readValue;
                // Compact layout per seat: one byte, where -1 means nothing more for that seat.
                // Any other value becomes groups[seat][0] and is followed by a type byte, plus all
                // 13 card bytes only if that type is positive.
                if(compact) {
                    for(seat = 0; seat < 4; ++seat) {
                        readValue = packet.getInput().readByte();
                        if(readValue != -1) {
                            groups[seat][0] = readValue;
                            groupTypes[seat][0] = packet.getInput().readByte();
                            if(groupTypes[seat][0] > 0) {
                                for(index = 0; index < 13; ++index) {
                                    hands[seat][index] = packet.getInput().readByte();
                                }
                            }
                        }
                    }
                } else {
                    // Full layout per seat: a boolean, then up to 13 card bytes. A -1 ends the
                    // hand early and is itself consumed. Then come 3 group bytes and 3 type bytes,
                    // but only if the hand has a card. A 5-card seat therefore takes 1 + 6 + 6 =
                    // 13 bytes, and a 13-card seat takes 1 + 13 + 6 = 20.
                    for(seat = 0; seat < 4; ++seat) {
                        flags[seat] = packet.getInput().readBoolean();

                        for(index = 0; index < 13; ++index) {
                            readValue = packet.getInput().readByte();
                            if(readValue == -1) {
                                break;
                            }

                            hands[seat][index] = readValue;
                        }

                        // A seat whose first card byte was -1 sent no group data, so its groups
                        // and types stay 0.
                        if(hands[seat][0] != -1) {
                            for(int k = 0; k < 3; ++k) {
                                groups[seat][k] = packet.getInput().readByte();
                            }

                            for(int k = 0; k < 3; ++k) {
                                groupTypes[seat][k] = packet.getInput().readByte();
                            }
                        }
                    }
                }

                // The money trailer is read for all 4 seats in both layouts.
                for(seat = 0; seat < 4; ++seat) {
                    for(index = 0; index < 3; ++index) {
                        moneyChanges[seat][index] = packet.getInput().readInt();
                    }
                }

                if(TableScreen.getInstance().roomId == roomId && TableScreen.getInstance().tableId == tableId) {
                	TableScreen.getInstance().showResult(compact, groups, hands, flags, groupTypes, moneyChanges);
                }
                break;
            // Bonus: the payload is read only while a game is in progress; otherwise the packet
            // body is left unread.
            case 52:
                System.out.println("bonus money");
                if(TableScreen.getInstance().inGame) {
                    roomId = packet.getInput().readByte();
                    tableId = packet.getInput().readByte();
                    int bonusPlayerId = packet.getInput().readInt();
                    int bonusAmount = packet.getInput().readInt();
                    String bonusMessage = packet.getInput().readUTF();
                    if(TableScreen.getInstance().tableId == tableId && TableScreen.getInstance().roomId == roomId) {
                    	TableScreen.getInstance().addMoney(bonusPlayerId, bonusAmount, bonusMessage);
                    }
                }
                break;
            // Spectate notice: room, table and one byte, passed to spectate for the matching
            // table.
            case 62:
                roomId = packet.getInput().readByte();
                tableId = packet.getInput().readByte();
                value = packet.getInput().readByte();
                if(TableScreen.getInstance().tableId == tableId && TableScreen.getInstance().roomId == roomId) {
                	TableScreen.getInstance().spectate(value);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Exceptions stop here; any changes made before the failure are kept.
            e.printStackTrace();
        }

    }
}
