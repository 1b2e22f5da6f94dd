/*
 * Classifies sorted arrays of card values into combination codes, decides whether one play beats
 * another, and detects special 13-card hands. Every check compares ranks by value / 4 and assumes
 * ascending order. Callers sort with sort before calling typeOf, then pass the codes
 * from typeOf into canBeat.
 */
import java.util.Vector;

/**
 * Card combination rules: hand type detection, comparison and special hands.
 *
 * Cards are represented as byte values:
 *   value / 4 gives rank: 0="3", 1="4", ..., 11="A", 12="Heo" (2)
 *   value % 4 gives suit
 */
public final class Deck {
	// Vietnamese names for combination types
	public static final String[] typeNames=new String[]{
		"Cóc", "Sảnh", "Đôi", "Ba lá", "Ba đôi thông", "Bốn đôi thông", "Tứ quý"
	};

	static {
		// Card rank names
		String[] names=new String[]{"3","4","5","6","7","8","9","10","J","Q","K","A","Heo"};
	}

	// ==== HAND VALIDATION ====
	/**
	 * Checks if a hand of 13 sorted cards is a special hand:
	 * four 2s, four 3s, a full straight, six pairs or five consecutive pairs.
	 *
	 * @param cards list of cards to check
	 * @param allowFourThrees if true, four 3s count as a special hand
	 * @return true if hand is a special hand
	 */
    public static boolean hasSpecialHand(Vector cards,boolean allowFourThrees) {
		// Reads indexes up to 12, so cards must hold at least 13 cards sorted ascending.
		int i,j=0;
		byte[] cardValues=new byte[cards.size()];
		for (i=0;i<cardValues.length;i++) cardValues[i]=((Card)cards.elementAt(i)).value;
		// Check 1: four 2s
		for (i=9;i<13 && cardValues[i]/4==12;i++);
		if (i==13) return true;
		// Check 2: four 3s
		for (i=0;i<4 && cardValues[i]/4==0;i++);
		if (i==4 && allowFourThrees) return true;
		// Check 3: Full consecutive run (from 3 to A)
		for (i=0,j=0;i<12;i++) 
			if (cardValues[i]/4==cardValues[i+1]/4-1 && cardValues[i+1]/4!=12) j++;
			else if(cardValues[i]/4!=cardValues[i+1]/4){
				break;
			}
		if (j>=11) return true;
		// Check 4: Six pairs
		for (i=0,j=0;i<12;i++)
			if (cardValues[i]/4==cardValues[i+1]/4) {j++;i++;}
		if (j>=6) return true;
		// Check 5: Five consecutive pairs
		int maxRun=0,run=0;
		for (i=0;i<cardValues.length-1;i++) {
				if (cardValues.length>=48) break;
        // run grows by one per link. An odd run expects the next rank up and ignores equal ranks,
        // and an even run expects the pair's second card. For example 3,3,4,4,5,5 gives run 5, so
        // five pairs need run 9.
        if (run==0 && cardValues[i]/4==cardValues[i+1]/4) run=1;
        else if (run%2==1) {
		if (cardValues[i]/4==cardValues[i+1]/4-1) run++;
		else if (cardValues[i]/4==cardValues[i+1]/4);
		else {
		if (run>maxRun) maxRun=run;
		run=0;
		}
		} else {
	    if (cardValues[i]/4==cardValues[i+1]/4) run++;
	    else {
	    if (run>maxRun) maxRun=run;
	    run=0;
	    }
	    }
	    }
	    if (run>maxRun) maxRun=run;
		if ((maxRun+1)/2>=5) return true;
		return false;
	}
	// ==== UTILITY METHODS ====
	/**
	 * Sorts card values in ascending order.
	 */
    public static void sort(byte[] c){
		byte t=0;
		// Exchange sort on the full byte value, so equal ranks end up ordered by suit.
		for (int i=0;i<c.length-1;++i)
		for(int j=i+1;j<c.length;++j)
		if (c[i]>c[j]) { t=c[i];c[i]=c[j];c[j]=t;}
	}
	// ==== HAND TYPE DETECTION ====
	/**
	 * Determines the combination type of a set of cards:
	 * 0=single, 1=straight, 2=pair, 3=triple, 4=three consecutive pairs,
	 * 5=four consecutive pairs, 6=four of a kind
	 *
	 * @param hand array of sorted card values to analyze
	 * @return combination type, or -1 if none matches
	 */
    public static byte typeOf(byte[] hand){
		int i=0;
		boolean isValid=false;
		// SINGLE: one card only
		isValid=(hand.length==1);
		if(isValid) return 0;
		// PAIR: two cards of same rank
		isValid=(hand.length==2 && hand[0]/4==hand[1]/4);
		if(isValid) return 2;
		// TRIPLE: three cards of same rank
		isValid=(hand.length==3 && (hand[0]/4==hand[1]/4) && (hand[1]/4==hand[2]/4));
		if(isValid) return 3;
		// THREE CONSECUTIVE PAIRS (6 cards)
		isValid=false;
		if(hand.length==6){
			// Odd i must match its partner and even i must be one rank above the previous pair;
			// for example ranks 3,3,4,4,5,5 pass.
			for (i=1;i<hand.length;i++){
			if ((i%2==1) && hand[i-1]/4!=hand[i]/4) break;//pair
			if ((i%2==0) && hand[i-1]/4!=hand[i]/4-1) break;//run by 2
			}
			if (i==hand.length) isValid=true;
		}
		if(isValid) return 4;
		// FOUR CONSECUTIVE PAIRS (8 cards)
		isValid=false;
		if(hand.length==8){
			for (i=1;i<hand.length;i++){
			if ((i%2==1) && hand[i-1]/4!=hand[i]/4) break;//pair
			if ((i%2==0) && hand[i-1]/4!=hand[i]/4-1) break;//run by 2
			}
			if (i==hand.length) isValid=true;
		}
		if(isValid) return 5;
		// FOUR OF A KIND
		isValid=(hand.length==4 && (hand[0]/4==hand[1]/4) && (hand[1]/4==hand[2]/4) && (hand[2]/4==hand[3]/4));
		if(isValid) return 6;
		// STRAIGHT: 3+ consecutive cards
		isValid=false;
		if(hand.length>=3){
			for (i=1;i<hand.length;i++){ if (hand[i-1]/4!=hand[i]/4-1) break; }
			// Checked after the fixed-size shapes; only strictly consecutive ranks pass, and a top
			// rank of 12 rejects the straight.
			if (i==hand.length) isValid=(hand[hand.length-1]/4!=12);//no 2 in a straight
		}
		if(isValid) return 1;
		// INVALID: no combination matches
		return -1;
	}
	// ==== COMBINATION COMPARISON ====
	/**
	 * Determines if cards1 (played) can beat cards2 (previous play).
	 *
	 * @param cards1 cards being played to attack
	 * @param combo1 combination type of cards1
	 * @param cards2 cards attempting to be defeated
	 * @param combo2 combination type of cards2
	 * @return true if cards1 beats cards2, false otherwise
	 */
    public static boolean canBeat(byte[] cards1,byte combo1,byte[] cards2,byte combo2){
		// Comparisons use full byte values, so equal ranks are decided by suit: pair {22,23} beats
		// pair {20,21} because 23 > 21.
		switch(combo2){
		case -1:
		  // When combo2 is -1, any combo1 other than -1 returns true.
		  if(combo1!=-1) return true;
		case 0: // single - a higher single, or consecutive pairs / four of a kind over a 2
		   if(combo1==0 && cards1[0]>cards2[0]) return true;
		   // A single 2 (rank 12) also falls to three or four consecutive pairs or to four of a
		   // kind.
		   if(cards2[0]/4==12 && (combo1==4 || combo1==5 || combo1==6)) return true;
		   break; 
		case 1: // straight - beat another straight of same length with higher rank
		   if(combo1==1 && cards1.length==cards2.length && cards1[cards1.length-1]>cards2[cards2.length-1]) return true;
		   break;
		case 2:
			if(combo1==2 && cards1[1]>cards2[1]) return true;
			if(cards2[0]/4==12 && ( 
			combo1==6 || combo1==5) ) return true;
		  	break;
		case 3:
		    if(combo1==3 && cards1[2]>cards2[2]) return true;
		    break;
		case 4: // three consecutive pairs
		    if( 
			(combo1==4 && cards1[5]>cards2[5]) ||
			combo1==6 || combo1==5) return true;
			break;
		case 5: // four consecutive pairs - beat only by higher four consecutive pairs
		    if(combo1==5 && cards1[7]>cards2[7]) return true;
		    break;
		case 6: // four of a kind - beat by a higher four of a kind or four consecutive pairs
		    if((combo1==6 && cards1[3]>cards2[3])
		    || combo1==5) return true; 
		    break;
		}
		return false;
	}
	
	
}
