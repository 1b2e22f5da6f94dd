/*
 * Scrollable list screen that shows PlayerSlot rows either as a ranking with level or as friends
 * with a ready icon. showList must run first, because it binds the list, mode, parent and soft keys
 * and computes maxScroll. handleKeys moves the selection and sets scrollTarget. onShow, run each
 * frame, eases slideOffset and scrollOffset toward their goals, and paint draws with both offsets.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable list of players, shown as a ranking or as the friend list.
 */
public final class SelectableList extends GameScreen {
	
	/** All items in the list (PlayerSlot objects) */
	Vector friends;
	
	/** Index of currently selected item */
	int selectedIndex;

	public int state;

	private int scrollTarget;
	private int scrollOffset;
	private int scrollVelocity;
	private int scrollAccel;
	private int maxScroll;
	
	/** Current display mode, index into tabTitles: 2=friend list */
	public int mode=0;

	/** Ranking page shown, as the reply gave it; "Xem thêm" asks for the next one. */
	public int page;

	
	// ==== MENU ITEMS ====
	/** Menu option: Add new friend to list */
	DialogButton addItem;
	
	/** Menu option: Delete selected friend from list */
	DialogButton deleteItem;
	
	/** Menu option: Update the list */
	DialogButton updateItem;
	
	/** Menu option: See more */
	DialogButton moreItem;
	
	/** Tab titles displayed at top of screen */
	private String[] tabTitles={"TOP ĐẠI GIA","TOP CAO THỦ","DANH SÁCH BẠN BÈ"};
	
	/** Parent screen to return to when closing list */
	GameScreen parent;
	/** When slide-in animation finished it reduce to 0 */
	private int slideOffset;
	/** Starts the slide-in animation from two screen widths away. */
    public final void reset(){
    	// Doubles the width; onShow then halves it each frame.
    	slideOffset=Display.width << 1;
    }
	public SelectableList() {
		addItem=new DialogButton("Thêm bạn",new AddNameCommand(this));
		updateItem=new DialogButton("Cập nhật",new RefreshListCommand(this));
		moreItem=new DialogButton("Xem thêm",new FetchListAction(this));
		deleteItem=new DialogButton("Xóa bạn",new FriendListDeleteAction(this));
	}


	/**
	 * Renders the scrollable list with name and online status or level.
	 */
    public final void paint(Graphics g){
		g.setClip(0,0,Display.width,Display.screenHeight);
		GameScreen.drawBackground(g);
		g.translate(slideOffset,0);
		Fonts.title.drawString(g, tabTitles[mode],10,3,0);
		g.setColor(0x357000);
		g.fillRect(0, 25, Display.width, GameScreen.lineHeight);
		Fonts.normal.drawString(g, "Tên",10,28,0);
		Fonts.normal.drawString(g, "Online",Display.width-25,28,2);
		g.translate(0,25+GameScreen.lineHeight);
		// List area below the header; screens narrower than 150 px get 10 extra pixels.
		g.setClip(0,0,Display.width,Display.screenHeight-25-28-GameScreen.lineHeight
		+(Display.width<150?10:0));
		g.translate(0,-scrollOffset);//scolling screen
    	// Every row is 40 px tall, matching the 40 used for the scroll limits.
    	for (int y=0,i=0,itemHeight=40;i<friends.size();++i,y+=itemHeight) {
			if (i==selectedIndex) {
				g.setColor(0xD9E1F1);
				g.fillRect(0,y,Display.width-1,itemHeight);
				g.setColor(0x4772D5);
				g.fillRect(2,y+2,Display.width-5,itemHeight-4);
			}
			Image avatar;
			if ((avatar=CardImages.get(((PlayerSlot)friends.elementAt(i)).seatIndex).image)!=null) {
				g.drawImage(avatar,10,y+3,0);
			}
			PlayerSlot player=(PlayerSlot)friends.elementAt(i);
			String text=player.name+" ("
			+player.note+")";
			if (mode==2) {
				Fonts.normal.drawString(g,text,40,y+14,0);
				// Icon 0 when ready, otherwise icon 1, centred near the right edge.
				g.drawImage(CardTable.statusIcons[player.ready?0:1], Display.width-20, y+20, 0x03);
			} else {
				Fonts.normal.drawString(g,text,40,y+6,0);
				text="Cấp độ: "+player.betInfo.level+"+"+player.betInfo.percent+"%";
				Fonts.normal.drawString(g,text,40,y+GameScreen.lineHeight+4,0);
			}
			
		}
    	super.paint(g);
	
	
	}

	/**
	 * Handles scrolling input and delegates to parent class.
	 */
	public final void handleKeys(){
		super.handleKeys();
		boolean isScrolled=false;
		// Keys are cleared on read so one press moves one row, and the selection wraps at both
		// ends.
		if (Display.keys[8]) {Display.keys[8]=false;isScrolled=true;
			++selectedIndex;if (selectedIndex==friends.size()) selectedIndex=0;
		} else if (Display.keys[2]) {Display.keys[2]=false;isScrolled=true;
			--selectedIndex;if (selectedIndex<0) selectedIndex=friends.size()-1;
		}
		if (isScrolled) {
			// Example: index 5, viewHeight 160 and lineHeight 20 give 200-120 = 80, then clamped
			// to 0..maxScroll.
			scrollTarget=selectedIndex*40-(Display.viewHeight-(lineHeight<<1));
			if (scrollTarget<0) scrollTarget=0;
				if (scrollTarget>maxScroll) scrollTarget=maxScroll;
			// At either end, including after a wrap, the offset jumps instead of animating.
			if (selectedIndex==friends.size()-1 ||selectedIndex==0) scrollOffset=scrollTarget;
		}
		
	}
	
	public final void onShow() {
		// Halving by arithmetic shift: 480 becomes 240, then 120 and so on, and 1 becomes 0.
		if (slideOffset!=0) slideOffset+=-slideOffset>>1;
		if (slideOffset==-1) slideOffset=0;
		/*** update scroll if any */
		if (scrollOffset!=scrollTarget) {
			// Velocity keeps only its low 4 bits as a carried remainder. A target of 100 from 0
			// moves 25 first, then 300>>4 = 18 with 12 carried.
			scrollAccel=scrollTarget-scrollOffset<<2;
			scrollVelocity+=scrollAccel;
			scrollOffset+=scrollVelocity >> 4;
			scrollVelocity &= 15;
		}
		
	}
	public final void showList(int mode, Vector list,GameScreen parent) {
		this.parent=parent;
		this.mode=mode;
    	this.friends=list;
    	// Example: 10 rows, height 200 and lineHeight 20 give 400-120 = 280; short lists clamp to
    	// 0.
    	maxScroll=(friends.size())
    	*40
    	-(Display.screenHeight-(lineHeight*3)-20);
    	if (maxScroll<0) maxScroll=0;
    	selectedIndex=0;scrollTarget=0;scrollOffset=0;
    	
    	leftCommand=new DialogButton("Nhắn tin",new ConfirmSendCommand(this));
		middleCommand=new DialogButton("Menu",new OpenFriendMenuAction(this));
		rightCommand=new DialogButton("Đóng",new CloseFriendListAction(this));
	
    }
	static void goBack(SelectableList list) {
		// A Config parent slides out first, and every parent then gets update().
		if (list.parent instanceof Config)
			((Config)list.parent).slideOut();
		
		list.parent.show();
	}
}
