/*
 * Opens the shared menu with one add-friend button per room player, skipping the local player and
 * slots whose id is -1.
 */
import java.util.Vector;

final class FriendAction implements Action {
	private Room owner;
	FriendAction(Room room) {
		owner=room;
	}

	public final void run() {
	  Room room=owner;
	  Vector  q=new Vector();
	  for (int i=0;i<room.players.size();++i) {
		  PlayerSlot s;
		  if ((s=(PlayerSlot)(room.players.elementAt(i))).id!=GameMidlet.player.id && s.id!=-1)
		  q.addElement(new DialogButton(s.name,new RoomAddPlayerAction(room,s)));
	  }
	  Display.menu.show(q,0);
	}
}
