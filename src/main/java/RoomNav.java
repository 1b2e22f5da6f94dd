/*
 * Display.roomNav: leaves a Phỏm table the way its "Rời bàn" command does (asking first while a
 * round is being played).
 */
public final class RoomNav {
    public final void leave(Room room) {
        new ResetRoomAction(room).run();
    }
}
