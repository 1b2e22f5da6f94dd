/**
 * Does nothing when run, for a button that must have an action but no effect.
 */
final class NoOpAction implements Action {
    NoOpAction(TableScreen screen) {
    }

    public final void run() {
    }
}
