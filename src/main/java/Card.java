/*
 * Draws one playing card from shared preloaded images and eases it toward a target point. The byte
 * value splits into suit (value % 4) and rank (value / 4), and the rank goes through rankOrder to
 * choose a layouts row and a face image. x, y is the card centre, so images are placed from x-27,
 * y-36. Callers set homeX and homeY and call moveTicks each frame before drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Card {
	
	public int  x,y;
	public byte group;
	public byte value;
	public int  colorIndex;
	public boolean selected;
	public int homeX,homeY;
	/**
	 * Frame counters TableScreen keeps per card: frames staggers the deal, idle the deselection of
	 * a card at rest.
	 */
	public int frames,idle;
	
	private static Image backgroundNormal,backgroundAlt,backgroundSelected; 
	private static Image[] rankImages=new Image[14];
	private static Image[][] faceImages=new Image[2][13];
	private int[] rankOrder;
	private int suitIndex,rankIndex;
	
	/**
	 * One row per mapped rank, read as triples of image id, x offset and y offset from the
	 * top-left corner; ids 0 and 4 get the suit added.
	 */
	private static int[][] layouts= new int[][]{
		{4,6,17,   0,27,14,  0,27,36},
		{4,6,17,   0,17,13,  0,37,13},
		{4,6,17,   0,17,13,  0,37,13,  0,27,36},
		{4,6,17,   0,17,13,  0,37,13,  0,17,36,   0,37,36},
		{4,6,17,   0,17,13,  0,37,13,  0,17,36,   0,37,36,   0,27,30},
		{4,6,17,   0,17,13,  0,37,13,  0,17,28,   0,37,28},
		{4,6,17,   0,17,13,  0,37,13,  0,17,28,   0,37,28,  0,27,36},
		{4,6,17,   0,17,13,  0,37,13,  0,17,28,   0,37,28,  0,27,20},
		{4,6,17,   8,27,36},
		{4,6,17,   9,27,36},
		{4,6,17,   10,27,36},
		{4,6,17,   0,27,36},
		{4,6,17,   0,27,14},
	};
	
	static {
		// All loads share one try, so a failure stops the rest and leaves the later slots null.
		try { 
			backgroundNormal=Image.createImage("/cardbg.png");
			backgroundAlt=Image.createImage("/cardbg1.png");
			backgroundSelected=Image.createImage("/cardbg2.png");
			
			Image.createImage("/card/c14.png");
			
			for (int i=0;i<14;++i)
			rankImages[i]=Image.createImage("/card/c"+i+".png");
			for (int i=0;i<13;++i) {
				faceImages[0][i]=Image.createImage("/card/f"+i+".png");
				faceImages[1][i]=Image.createImage("/card/g"+i+".png");
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
	public Card(byte value) {
		this.value=value;
		group=0;
		suitIndex=(this.value%4);
		rankIndex=(this.value/4);
		colorIndex=suitIndex<2?0:1;
		rankOrder=new int[]{ 0,1,2,3,4,5,6,7,8,9,10,11,12 };
	}
	public Card(byte value,boolean defeat2) {
		this(value);
		// Rotated mapping: rankIndex 0 uses row 11 and 1 uses row 12, while value 8 (rankIndex 2)
		// uses row 0.
		rankOrder=new int[]{ 11,12,0,1,2,3,4,5,6,7,8,9,10 };
	}
	/**
	 * draw the card to given graphic object at current selected position
	 * @param g to be drawn object
	 */
	public final void paintCovered(Graphics g) {
		if (value==-1) {
			g.drawImage(rankImages[12],x-27,y-36,0);
		} else {
			g.drawImage(backgroundAlt,x-27,y-36,0);
			// The body reads one triple and the loop check then sees i at 4, so only the row's
			// first triple is drawn.
			for (int i=0,id,_x,_y;i<2;++i) {
				id=layouts[rankOrder[rankIndex]][i++];
				if (id==0 || id==4) id+=suitIndex;
				// Suit 0 on mapped row 11 shows image 11 instead of image 0.
				if (suitIndex==0 && rankOrder[rankIndex]==11 && id==0) id=11;
				_x=layouts[rankOrder[rankIndex]][i++];
				_y=layouts[rankOrder[rankIndex]][i++];
				g.drawImage(rankImages[id],x-27+_x,y-36+_y,3);
			}
			g.drawImage(faceImages[colorIndex][rankOrder[rankIndex]],x-27+5,y-36+7,3);
			
		}
	
	}
	/**
	 * draw the card with its mirrored half to given graphic object at current selected position
	 * @param g to be drawn object
	 */
	public final void paint(Graphics g) {
		if (value==-1) {
			g.drawImage(rankImages[12],x-27,y-36,0);
		} else {
			g.drawImage(backgroundNormal,x-27,y-36,0);
			for (int i=0,id,_x,_y;i<layouts[rankOrder[rankIndex]].length;) {
				id=layouts[rankOrder[rankIndex]][i++];
				if (id==0 || id==4) id+=suitIndex;
				if (suitIndex==0 && rankOrder[rankIndex]==11 && id==0) id=11;
				_x=layouts[rankOrder[rankIndex]][i++];
				_y=layouts[rankOrder[rankIndex]][i++];
				g.drawImage(rankImages[id],x-27+_x,y-36+_y,3);
				// Upper pips repeat with Sprite.TRANS_MIRROR_ROT180 at the point mirrored through
				// the centre, so a pip at offset (17,13) reappears at x+10, y+23.
				if (_y<30) 
				g.drawRegion(rankImages[id],0,0,
						rankImages[id].getWidth(),rankImages[id].getHeight(),
						1,x+27-_x,y+36-_y,3);
			}
			g.drawImage(faceImages[colorIndex][rankOrder[rankIndex]],x-27+5,y-36+7,3);
			// The face repeats with Sprite.TRANS_ROT180 at the opposite corner, x+22, y+29.
			g.drawRegion(faceImages[colorIndex][rankOrder[rankIndex]],0,0,
					faceImages[colorIndex][rankOrder[rankIndex]].getWidth(),
					faceImages[colorIndex][rankOrder[rankIndex]].getHeight(),3,
					x+27-5,y+36-7,3);
			
		}
	
	}
	/**
	 * Compact draw for narrow screens: face, index suit and one pip in the top-left corner
	 * @param g to be drawn object
	 */
	public final void paintSmall(Graphics g) {
		if (value==-1) {
			g.drawImage(rankImages[12],x-27,y-36,0);
		} else {
			g.drawImage(backgroundSelected,x-27,y-36,0);
			
			g.drawImage(faceImages[colorIndex][rankOrder[rankIndex]],x-27+6,y-36+7,3);
								
			g.drawImage(rankImages[suitIndex+4],x-27+6,y-36+17,3);

			g.drawImage(rankImages[suitIndex],x-27+17,y-36+17,3);
		}
		
		
	}
	/**
	 * Moves x,y halfway toward the target
	 * @return -1 if already at the target, 0 if it has just arrived, 1 if still moving
	 */
	public final int moveTicks() {
		if (x==homeX && y==homeY) return -1;
		// Half-steps truncate, so x moving from 0 toward 10 goes 5, then 7, then snaps to 10 and
		// returns 0.
		if (Math.abs((homeX-this.x)/2)<=1 && Math.abs((homeY-this.y)/2)<=1) {
			x=homeX;y=homeY;
			return 0;
		} else {
			if (x!=homeX)
				x+=(homeX-this.x)/2;
			if (y!=homeY)
				y+=(homeY-this.y)/2;
			return 1;
		}
	}
	
}
