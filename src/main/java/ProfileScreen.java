/*
 * Shows the local player's profile as a scrolling list of rows: avatar, game id and coins, then
 * name, gender, birth year, address and id number from a Profile. The selected row is highlighted.
 * handleKeys moves the selection and sets a scroll target, onShow eases scrollOffset toward that
 * target, and paint draws the rows shifted by scrollOffset. Each unset value is drawn as a
 * placeholder.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProfileScreen extends GameScreen {
    Profile profile = new Profile();
    /**
     * Highlight height and top y of each row, indexed by row number. Row 0 is the 45-px avatar
     * row; the later rows are 20 px each.
     */
    private int[] itemHeights = new int[]{45, 20, 20, 20, 20, 20, 20, 20, 20};
    private int[] itemY = new int[]{40, 85, 105, 125, 145, 165, 185, 205, 225};
    /**
     * Selected row, which handleKeys keeps between 0 and 7.
     */
    int selectedItem;
    /**
     * Scroll animation state: onShow moves scrollOffset toward targetScroll, and scrollVelocity
     * carries a sub-pixel remainder in sixteenths.
     */
    private int targetScroll;
    private int scrollOffset;
    private int scrollVelocity;
    private int scrollAccel;
    private int maxScroll;
    public boolean changed;

    public ProfileScreen() {
        this.rightCommand = new DialogButton("Đóng", new ProfileCloseAction(this));
        ProfileMenuAction editAction = new ProfileMenuAction(this);
        this.middleCommand = new DialogButton("", editAction);
        this.leftCommand = new DialogButton("Sửa đổi", editAction);
        // The content is laid out for a 320-px page, so this is how far it can scroll; for
        // example, 80 on a 240-px screen.
        this.maxScroll = 320 - Display.screenHeight;
    }

    public final void onShow() {
        if(this.scrollOffset != this.targetScroll) {
            // The gap is multiplied by 4 (the shift binds after the subtraction) and added to the
            // velocity. The offset then advances by velocity / 16, and the low 4 bits are kept.
            // From 0 toward 40, the first call moves 10; the next computes 120, moves 7 to reach
            // 17 and keeps 8. Each call therefore covers about a quarter of the gap.
            this.scrollAccel = this.targetScroll - this.scrollOffset << 2;
            this.scrollVelocity += this.scrollAccel;
            this.scrollOffset += this.scrollVelocity >> 4;
            this.scrollVelocity &= 15;
        }

    }

    public final void handleKeys() {
        boolean moved = false;
        // Key flag 8 advances the selection and flag 2 moves it back, wrapping between row 7 and
        // row 0. Each flag is cleared so one press moves one row.
        if(Display.keys[8]) {
            Display.keys[8] = false;
            ++this.selectedItem;
            if(this.selectedItem >= 8) {
                this.selectedItem = 0;
            }

            moved = true;
        } else if(Display.keys[2]) {
            Display.keys[2] = false;
            --this.selectedItem;
            if(this.selectedItem < 0) {
                this.selectedItem = 7;
            }

            moved = true;
        }

        if(moved) {
            // Scrolls so the selected row sits about two lines above the bottom of the view,
            // clamped to 0..maxScroll. For example, lineHeight 20, viewHeight 200, row 7: 140 -
            // 160 = -20, clamped to 0.
            this.targetScroll = this.selectedItem * GameScreen.lineHeight - (Display.viewHeight - 2 * GameScreen.lineHeight);
            if(this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if(this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            // On row 0 the scroll jumps straight to the target instead of easing.
            if(this.selectedItem == 8 || this.selectedItem == 0) {
                this.scrollOffset = this.targetScroll;
            }
        }
        super.handleKeys();
    }

    public final void paint(Graphics graphics) {
        GameScreen.drawBackground(graphics);
        // The title is drawn before the clip and translation, so it stays fixed while the rows
        // scroll.
        Fonts.title.drawString(graphics, "THÔNG TIN CÁ NHÂN", 10, 3, 0);
        // Rows are clipped to the band from y 30 down to 28 px above the bottom of the screen.
        graphics.setClip(0, 30, Display.width, Display.screenHeight - 58);
        graphics.translate(0, -this.scrollOffset);
        // The avatar image comes from CardImages keyed by the player's seatIndex and may be null;
        // in that case only the highlight is drawn.
        Image avatar = CardImages.get(GameMidlet.player.seatIndex).image;
        // Each row draws its highlight first, so the text paints over it.
        if(0 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[0], 0);
        }

        if(avatar != null) {
            // Anchor 17 is Graphics.TOP | Graphics.HCENTER.
            graphics.drawImage(avatar, Display.centerX, this.itemY[0], 17);
        }

        if(1 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[1], 1);
        }

        Fonts.normal.drawString(graphics, "Game ID: " + GameMidlet.player.name, 20, this.itemY[1], 0);
        if(2 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[2], 2);
        }

        StringBuffer text = new StringBuffer();
        text.append("Tiền: ").append(GameMidlet.player.coins).append(" ").append("xu").append(".");
        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[2], 0);
        if(3 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[3], 3);
        }

        text = (new StringBuffer()).append("Họ tên: ").append(this.profile.fullName);
        // An empty full name replaces the whole row with a placeholder. fullName, address and
        // idNumber must be non-null, because equals is called on them.
        if(this.profile.fullName.equals("")) {
            text = new StringBuffer("(chưa nhập tên)");
        }

        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[3], 0);
        if(4 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[4], 4);
        }

        // gender 1 shows male and any other value female; 0 is then replaced by the not-entered
        // placeholder.
        text = (new StringBuffer()).append("Giới tính: ").append(this.profile.gender == 1?"Nam":"Nữ");
        if(this.profile.gender == 0) {
            text = new StringBuffer("(chưa nhập giới tính)");
        }

        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[4], 0);
        if(5 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[5], 5);
        }

        text = (new StringBuffer()).append("Sinh năm: ").append(this.profile.birthYear);
        if(this.profile.birthYear == 0) {
            text = new StringBuffer("(chưa nhập năm sinh)");
        }

        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[5], 0);
        if(6 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[6], 6);
        }

        // Only the first wrapped line of the address is shown, so a long address is cut to one
        // row.
        text = new StringBuffer(Fonts.normal.splitLines(this.profile.address, Display.width - 40)[0]);
        if(this.profile.address.equals("")) {
            text = new StringBuffer("(chưa nhập địa chỉ)");
        }

        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[6], 0);
        if(7 == this.selectedItem) {
            this.drawItemFrame(graphics, this.itemY[7], 7);
        }

        text = (new StringBuffer()).append("Số CMND: ").append(this.profile.idNumber);
        if(this.profile.idNumber.equals("")) {
            text = new StringBuffer("(chưa nhập cmnd)");
        }

        Fonts.normal.drawString(graphics, text.toString(), 20, this.itemY[7], 0);
        super.paint(graphics);
    }

    /**
     * Draws a rounded outer box starting 3 px above the row, then an inner fill inset by 2 px and
     * 4 px shorter. "margin + 2 << 1" means (margin + 2) * 2. Row 0 uses margin centerX - 20,
     * which gives a 40-px box when centerX is half the width; other rows use a 10-px margin.
     */
    private void drawItemFrame(Graphics graphics, int y, int item) {
        int margin = 10;
        if(item == 0) {
            margin = Display.centerX - 20;
        }

        graphics.setColor(14279153);
        graphics.fillRoundRect(margin, y - 3, Display.width - (margin << 1), this.itemHeights[item], 6, 6);
        graphics.setColor(4682453);
        graphics.fillRect(margin + 2, y - 1, Display.width - (margin + 2 << 1), this.itemHeights[item] - 4);
    }

    /**
     * Replaces the whole profile; paint needs its string fields to be non-null.
     */
    public final void setProfile(Profile profile) {
        this.profile = profile;
    }
}
