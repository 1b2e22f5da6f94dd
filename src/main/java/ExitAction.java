/**
 * Calls showAddFriendList on the table it was created with.
 */
final class ExitAction implements Action {
    private CardTable table;

    ExitAction(CardTable t) {
        this.table = t;
    }

    public final void run() {
        this.table.showAddFriendList();
    }
}
