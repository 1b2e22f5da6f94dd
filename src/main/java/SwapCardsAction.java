/**
 * "Đổi" while arranging a Mậu Binh hand: swaps the two selected cards.
 */
final class SwapCardsAction implements Action {
	private TableScreen screen;

	SwapCardsAction(TableScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.swapSelected();
	}
}
