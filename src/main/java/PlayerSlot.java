/*
 * Holds one seat's player data as decoded from table packets: names, coins, ready flag, bet and
 * cards. setName also keeps a shortened display name, and setBet derives a level and a progress
 * percent into betInfo. getCardBytes collects the values of the selected cards, sorted.
 */
import java.util.Vector;

public final class PlayerSlot {
    public String name;
    public String shortName;
    public int id;
    private int bet;
    public short seatIndex;
    public boolean ready;
    public int coins;
    public String note = "";
    public byte status;
    public Vector cards;
    public BetInfo betInfo = new BetInfo();

    public final void setName(String name) {
        this.name = name;
        // Names longer than 7 characters are cut to 6; a 7-character name stays whole.
        if(name.length() > 7) {
            this.shortName = name.substring(0, 6);
        } else {
            this.shortName = name;
        }
    }

    public final byte[] getCardBytes() {
        Vector selected = new Vector();

        Card card;
        for(int i = 0; i < this.cards.size(); ++i) {
            if((card = (Card)this.cards.elementAt(i)).selected) {
                selected.addElement(card);
            }
        }

        byte[] bytes = new byte[selected.size()];

        for(int i = 0; i < selected.size(); ++i) {
            bytes[i] = ((Card)selected.elementAt(i)).value;
        }

        Deck.sort(bytes);
        return bytes;
    }

    public final void setBet(int amount) {
        this.bet = amount;
        int level = 1;
        int remainder;

        // each level needs 100 more than the one before
        while(true) {
            int needed = level * 100;
            remainder = amount;
            int rest;
            if((rest = amount - needed) < 0) {
                break;
            }
            ++level;
            amount = rest;
        }

        // Example: 250 first subtracts 100 (level 2, 150 left), then 200 does not fit, so level 2,
        // threshold 200, percent 150*100/200 = 75.
        this.betInfo.level = level;
        this.betInfo.threshold = level * 100;
        this.betInfo.percent = remainder * 100 / this.betInfo.threshold;
    }

    public final int getBet() {
        return this.bet;
    }
}
