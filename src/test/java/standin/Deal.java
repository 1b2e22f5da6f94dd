package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Test helper: stacks the stand-in's next deal by replacing the Random that Round shuffles with. */
public final class Deal {
	/** The next deal takes these cards first (seat by seat, 13 or 9 each), then the others from 0 up. */
	public static void stack(int... first) {
		final List<Integer> order = new ArrayList<Integer>(), deck = new ArrayList<Integer>();
		for (int v : first) order.add(v);
		for (int v = 0; v < 52; v++) {
			if (!order.contains(v)) order.add(v);
			deck.add(v);
		}
		// Collections.shuffle swaps position n - 1 with nextInt(n), n from 52 down to 2
		Round.random = new Random() {
			public int nextInt(int n) {
				int j = deck.indexOf(order.get(n - 1));
				Collections.swap(deck, n - 1, j);
				if (n == 2) Round.random = new Random();
				return j;
			}
		};
	}
}
