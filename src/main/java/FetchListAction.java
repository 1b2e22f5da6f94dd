/**
 * Requests the next page of a ranking list: mode 0 asks for the richest list and any other mode
 * asks for the best-player list. Each request sends page plus one, so page 0 requests page 1, and
 * then shows a status line.
 */
final class FetchListAction implements Action {
    private SelectableList owner;

    FetchListAction(SelectableList owner) {
        this.owner = owner;
    }

    public final void run() {
        SelectableList selectableList = owner;
        if (selectableList.mode == 0) {
            Server.getInstance().requestRichestList(selectableList.page + 1);
            Display.showStatus("Lấy danh sách..");
        } else {
            Server.getInstance().requestBestPlayerList(selectableList.page + 1);
            Display.showStatus("Lấy danh sách..");
        }
    }
}
