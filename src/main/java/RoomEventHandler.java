/*
 * Applies server events that PacketDispatcher has already decoded to the shared CardTable and to
 * the local player. Most handlers compare the event's table and room ids with the table's current
 * ids and drop events for other tables. Each handler touches CardTable in a fixed order: seats and
 * flags first, then rendering or round-state calls.
 */
import java.util.Vector;

public final class RoomEventHandler {
  /**
   * Replaces the table state with a full snapshot. The previous dialog and widgets are discarded
   * before joining.
   */
  public static void applyRoomSnapshot(final byte roomId, final byte tableId,
      final int ownerId, final int bet, final Vector players) {
    Display.closeDialog();
    Display.overlays.removeAllElements();
    CardTable.getInstance().joinTable(roomId, tableId, ownerId, bet, players);
    CardTable.getInstance().forceMoveOn = true;
    CardTable.getInstance().roundInProgress = false;
    for (int i = 0; i < players.size(); ++i) {
      final PlayerSlot player;
      // The owner is shown as ready, and the local player's coin total is refreshed from their own
      // slot.
      if ((player = (PlayerSlot) players.elementAt(i)).id == ownerId) {
        player.ready = true;
      }
      if (player.id == GameMidlet.player.id) {
        GameMidlet.player.coins = player.coins;
      }
    }
    // Refreshes the view only after joinTable and the seat updates so it reflects the new players.
    CardTable.getInstance().refreshPlayers();
    CardTable.getInstance().endRound(false);
    CardTable.getInstance().drawRoomInfo();
  }

  /**
   * Removes the slot given by the first argument and makes the second argument the owner. Ready
   * flags are cleared, and any slot still holding the first argument's id gets status 3.
   */
  public static void applyPlayerLeave(final int playerId, final int ownerId) {
    Display.loader.reset();
    CardTable.getInstance().forceMoveOn = true;
    CardTable.getInstance().removePlayer(playerId);
    CardTable.getInstance().setOwner(ownerId);
    CardTable.getInstance().clearReady();
    for (int i = 0; i < CardTable.getInstance().players.size(); ++i) {
      final PlayerSlot player;
      if ((player = (PlayerSlot) CardTable.getInstance().players
          .elementAt(i)).id == playerId) {
        player.status = 3;
      }
    }
  }

  public static void applyRoomUpdate(final byte tableId, final byte roomId,
      final Vector cards, final int seat, final byte mode) {
    GameScreen.resetAll();
    Display.closeDialog();
    // Deals for a different table are ignored, after dialogs and screens have already been reset.
    if (CardTable.getInstance().tableId != tableId
        || CardTable.getInstance().roomId != roomId) {
      return;
    }
    for (int i = 0; i < CardTable.getInstance().players.size(); ++i) {
      final PlayerSlot player;
      (player = (PlayerSlot) CardTable.getInstance().players.elementAt(i)).ready = false;
    }
    CardTable.getInstance().startRound(seat, mode, cards);
    // The room and table ids are written into a type 53 packet. A write failure is swallowed and
    // the packet is still sent.
    if (Deck.hasSpecialHand(cards, CardTable.getInstance().forceMoveOn)) {
      // notify the server about this table
      final GameRequests requests = GameRequests.getInstance();
      final Packet packet = new Packet(53);
      try {
        packet.getOutput().writeByte(roomId);
        packet.getOutput().writeByte(tableId);
      } catch (Exception e) {
      }
      requests.client.send(packet);
    }
  }

  /**
   * A seat of -1 means the packet carried no cards, so the round is only marked ended.
   */
  public static void applyRoomData(final int seat, final byte[] data) {
    CardTable.getInstance().roundInProgress = false;
    CardTable.getInstance().forceMoveOn = false;
    CardTable.getInstance().markRoundEnded();
    if (seat != -1) {
      CardTable.getInstance().revealCards(seat, data);
    }
  }

  public static void applyBalanceChange(final byte tableId,
      final byte roomId, final int playerId, final int amount,
      final String message) {
    // Zero changes and changes for another table are ignored. When the table screen is not the one
    // displayed, only changes to the local player are applied.
    if (amount == 0) {
      return;
    }
    if (CardTable.getInstance().roomId != roomId
        || CardTable.getInstance().tableId != tableId) {
      return;
    }
    if (Display.currentScreen != CardTable.getInstance()
        && playerId != GameMidlet.player.id) {
      return;
    }
    // Remains empty when no slot matches, and then no message or bubble is shown.
    String name = "";
    if (GameMidlet.player.id == playerId) {
      GameMidlet.player.coins += amount;
    }
    for (int i = 0; i < CardTable.getInstance().players.size(); ++i) {
      final PlayerSlot player;
      if ((player = (PlayerSlot) CardTable.getInstance().players
          .elementAt(i)).id == playerId) {
        player.coins += amount;
        name = player.name;
      }
    }
    if (!name.equals("")) {
      CardTable.getInstance().showMessage(playerId, message);
      // The bubble shows the signed amount: 50 becomes "+50" and -50 becomes "-50".
      CardTable.getInstance().showBubble(
          playerId,
          (amount > 0) ? new StringBuffer("+")
              .append(amount).toString()
              : new StringBuffer()
                  .append(amount).toString());
    }
  }

  public static void applyRoomStatus(final byte tableId, final byte roomId,
      final PacketData status) {
    Display.closeDialog();
    if (CardTable.getInstance().tableId == tableId
        && CardTable.getInstance().roomId == roomId) {
      CardTable.getInstance().markRoundEnded();
      if (status.data != null) {
        // status.length carries the player id read by the dispatcher, and data is null when fewer
        // than 13 card bytes arrived.
        CardTable.getInstance().revealCards(status.length,
            status.data);
      }
      CardTable.getInstance().showMessage(status.length,
          "Tới trắng");
    }
    // Runs for every slot whether or not the ids matched: the named player gets status 4 and every
    // other slot gets status 3.
    for (int i = 0; i < CardTable.getInstance().players.size(); ++i) {
      final PlayerSlot player;
      if ((player = (PlayerSlot) CardTable.getInstance().players
          .elementAt(i)).id == status.length) {
        player.status = 4;
      } else {
        player.status = 3;
      }
    }
  }
}
