final class NoOpAction2 implements Action {
    /**
     * The room argument is ignored; running this action does nothing.
     */
    NoOpAction2(final Room room) {
    }

    public final void run() {
    }
}
