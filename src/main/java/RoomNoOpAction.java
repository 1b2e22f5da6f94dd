/**
 * Does nothing when run; the room argument is ignored.
 */
final class RoomNoOpAction implements Action {
    RoomNoOpAction(final Room room) {
    }

    public final void run() {
    }
}
