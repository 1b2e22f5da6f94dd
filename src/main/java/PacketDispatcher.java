/*
 * Decodes incoming packets by type and routes them to CardTable or RoomEventHandler. Each case
 * reads its fields in a fixed order from the packet's input stream, so the read order defines the
 * wire format. Any exception thrown while reading or applying a packet ends handling of that
 * packet with a printed stack trace, and unknown types are ignored. One shared instance is created
 * when the class loads.
 */
import java.util.Vector;

public final class PacketDispatcher implements ResponseHandler {
  public static PacketDispatcher instance;
  /**
   * Used only as the argument of the kick dialog's action.
   */
  private RoomEventHandler roomEventHandler;

  static {
    PacketDispatcher.instance = new PacketDispatcher();
  }

  public PacketDispatcher() {
    roomEventHandler = new RoomEventHandler();
  }

  public final void handle(final Packet packet) {
    try {
      switch (packet.type) {
      case 8: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int ownerId = packet.getInput().readInt();
        final int bet = packet.getInput().readInt();
        final Vector players = new Vector();
        // Player records continue until the stream is exhausted. An id of -1 marks an empty seat
        // and has no further fields.
        while (packet.getInput().available() > 0) {
          final PlayerSlot player;
          (player = new PlayerSlot()).id = packet
              .getInput().readInt();
          if (player.id == -1) {
            player.setName("");
          } else {
            player.setName(packet.getInput().readUTF());
            player.coins = packet.getInput()
                .readInt();
            player.seatIndex = packet.getInput()
                .readShort();
            player.setBet(packet.getInput().readInt());
            player.ready = packet.getInput().readBoolean();
            // The local player's own record also updates the local bet and coin total.
            if (player.id == GameMidlet.player.id) {
              GameMidlet.player.setBet(player.getBet());
              GameMidlet.player.coins = player.coins;
            }
          }
          players.addElement(player);
        }
        RoomEventHandler.applyRoomSnapshot(roomId,
            tableId, ownerId, bet, players);
        return;
      }
      case 9: {
        //tin nhan
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int playerId = packet.getInput().readInt();
        final String message = packet.getInput().readUTF();
        final boolean b = CardTable.getInstance().roomId == roomId
            && CardTable.getInstance().tableId == tableId;
        if (b) {
          CardTable.getInstance().showMessage(
              playerId, message);
        }
        return;
      }
      case 11: {
         // kick
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int playerId = packet.getInput().readInt();
        RoomEventHandler handler = roomEventHandler;
        final boolean b = CardTable.getInstance().roomId == roomId
            && CardTable.getInstance().tableId == tableId;
        if (b) {
          CardTable.getInstance().removePlayer(playerId);
          // Only the kicked local player sees the message box; its OK button runs a
          // LoadTablesAction.
          if (playerId == GameMidlet.player.id) {
            Display.messageBox.show("Bạn bị kick bởi chủ bàn",
                null,
                new DialogButton("OK",
                    new LoadTablesAction(
                        handler)), null);
            Display.activeDialog = Display.messageBox;
          }
        }
        return;
      }
      case 12: {
         //them player
        final PlayerSlot player = new PlayerSlot();
        // A seat byte comes first, then a player record without the trailing ready flag; the new
        // player starts not ready with status -1.
        final byte seat = packet.getInput().readByte();
        player.id = packet.getInput().readInt();
        player.setName(packet.getInput().readUTF());
        player.coins = packet.getInput().readInt();
        player.seatIndex = packet.getInput().readShort();
        player.setBet(packet.getInput().readInt());
        player.ready = false;
        player.status = -1;
        Display.loader.reset();
        CardTable.getInstance().forceMoveOn = true;
        player.ready = false;
        CardTable.getInstance().setPlayerAt(seat,
            player);
        return;
      }
      case 14: {
        // The arguments are read left to right, so the first int is the removed player and the
        // second is the new owner.
        RoomEventHandler.applyPlayerLeave(packet.getInput()
            .readInt(), packet.getInput().readInt());
        return;
      }
      case 16: {
        final int playerId = packet.getInput().readInt();
        final boolean ready = packet.getInput().readBoolean();
        Display.loader.reset();
        // A ready change for the local player also closes any open dialog.
        if (playerId == GameMidlet.player.id) {
          Display.closeDialog();
        }
        CardTable.getInstance().setReady(playerId, ready);
        return;
      }
      case 20: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final byte mode = packet.getInput().readByte();
        final Vector cards = new Vector();
        // Exactly 13 card bytes follow the mode byte. The seat int is read after them, while the
        // call's arguments are evaluated.
        for (int i = 0; i < 13; ++i) {
          cards.addElement(new Card(packet.getInput().readByte()));
        }
        RoomEventHandler.applyRoomUpdate(tableId, roomId, cards,
            packet.getInput().readInt(), mode);
        return;
      }
      case 21:
      {
         // choi bai
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int seat = packet.getInput().readInt();
        // A count byte gives how many card bytes follow, and the move type int comes last.
        int n = packet.getInput().readByte();
        final byte[] cards= new byte[n];

        for (int n2 = 0; n2 < n; ++n2) {
          cards[n2] = packet.getInput().readByte();
        }

        final int moveType = packet.getInput().readInt();

        Display.loader.reset();
        // Set before the table check, so it changes even for another table's move.
        CardTable.getInstance().roundInProgress = true;
        final boolean b = CardTable.getInstance().tableId == tableId
            && CardTable.getInstance().roomId == roomId;
        if (b) {
          CardTable.getInstance().onCardsPlayed(seat,
              cards, moveType);
        }
        return;
      }

      case 19: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int value = packet.getInput().readInt();
        Display.loader.reset();
        final boolean b = CardTable.getInstance().roomId == roomId
            && CardTable.getInstance().tableId == tableId;
        if (b) {
          CardTable.getInstance().updateBet(value);
        }
        return;
      }
      case 49: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int seat = packet.getInput().readInt();
        final int value = packet.getInput().readInt();
        // A trailing flag is passed through to onTurnChanged together with the seat and value.
        final boolean b2 = packet.getInput().readBoolean();
        Display.loader.reset();
        final boolean b3 = CardTable.getInstance().tableId == tableId
            && CardTable.getInstance().roomId == roomId;
        if (b3) {
          CardTable.getInstance().onTurnChanged(seat,
              value, b2);
        }
        return;
      }
      case 50: {
        // The two id bytes are read and discarded. The card payload is optional, and its absence
        // is passed on as -1 with null data.
        packet.getInput().readByte();
        packet.getInput().readByte();
        if (packet.getInput().available() > 0) {
          final int playerId = packet.getInput().readInt();
          final byte[] data = new byte[packet.getInput()
              .readByte()];
          for (int j = 0; j < data.length; ++j) {
            data[j] = packet.getInput().readByte();
          }
          RoomEventHandler.applyRoomData(
              playerId, data);
        } else {
          RoomEventHandler.applyRoomData(-1, null);
        }
        return;
      }
      case 51: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int playerId = packet.getInput().readInt();
        final byte type = packet.getInput().readByte();
        final int coinChange = packet.getInput().readInt();
        final int totalCoins = packet.getInput().readInt();
        // Seat marks are applied only while the table screen is the one displayed and the ids
        // match.
        if (Display.currentScreen == CardTable.getInstance()
            && CardTable.getInstance().roomId == roomId
            && CardTable.getInstance().tableId == tableId) {
          CardTable.getInstance().setSeatMark(playerId, type, coinChange,
              totalCoins);
        }
        return;
      }
      case 52: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final int playerId = packet.getInput().readInt();
        final int coins = packet.getInput().readInt();
        final String reason = packet.getInput().readUTF();
        RoomEventHandler.applyBalanceChange(tableId, roomId,
            playerId, coins, reason);
        return;
      }
      case 53: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final PacketData status;
        (status = new PacketData()).length = packet.getInput()
            .readInt();
        // If the stream ends before 13 bytes, readByte throws and data becomes null, so no cards
        // are revealed.
        status.data = new byte[13];
        try {
          for (int l = 0; l < 13; ++l) {
            status.data[l] = packet.getInput().readByte();
          }
        } catch (Exception ex) {
          status.data = null;
        }
        RoomEventHandler.applyRoomStatus(tableId, roomId,
            status);
        return;
      }
      case 54: {
        final byte roomId = packet.getInput().readByte();
        final byte tableId = packet.getInput().readByte();
        final String message = packet.getInput().readUTF();
        final boolean b5 = CardTable.getInstance().tableId == tableId
            && CardTable.getInstance().roomId == roomId;
        if (b5) {
          CardTable.getInstance().showNotice(message);
        }
        return;
      }
      default: {
        return;
      }
      }
    } catch (Exception ex2) {
      ex2.printStackTrace();
      return;
    }
  }
}
