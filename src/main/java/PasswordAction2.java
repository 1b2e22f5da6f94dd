final class PasswordAction2 implements Action {
    private RoomSettingsAction parent;

    PasswordAction2(final RoomSettingsAction parent) {
        this.parent = parent;
    }

    public final void run() {
        final RoomSettingsAction parent;
        // Password prompt for the room this settings menu was opened for.
        Room.promptPassword((parent = this.parent).room);
    }
}
