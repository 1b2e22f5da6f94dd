/**
 * Opens the password prompt for the room of the parent settings action, which is read at run time.
 */
final class RoomPasswordPromptAction implements Action {
    private RoomSettingsAction parent;

    RoomPasswordPromptAction(final RoomSettingsAction parent) {
        this.parent = parent;
    }

    public final void run() {
        final RoomSettingsAction parent;
        Room.promptPassword((parent = this.parent).room);
    }
}
