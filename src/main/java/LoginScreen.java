/*
 * Shows a login screen whose username and password fields slide in from opposite sides while the
 * logo moves down from y -50. Both motions ease by halving the remaining gap each frame in onShow.
 * Only one field is enabled and receives keys at a time, tracked by focusIndex and flipped by key
 * flags 2 and 8. tryLogin checks the fields, connects first when the client is offline, and then
 * sends the login request. The constructor and show() both put everything off-screen, so the
 * slide-in replays whenever the screen appears.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends GameScreen {
    public InputField usernameField;
    public InputField passwordField;
    /**
     * 0 while the username field has focus, 1 for the password field; always changed together with
     * each field's enabled flag and the screen focus.
     */
    int focusIndex;
    /**
     * Resting x that both fields slide toward.
     */
    private int targetX;
    private int fieldWidth;
    int logoY;
    /**
     * Resting y of the logo: 80 above bottomY on screens taller than 200, otherwise 65 above.
     */
    private int logoTargetY;
    private int blinkCounter = 0;
    public static Image logoImage;

    public final void show() {
        // Moving the logo and fields off-screen before showing replays the slide-in each time.
        this.logoY = -50;
        this.layoutFields();
        super.show();
    }

    public LoginScreen() {
        // Image load failures are only printed; construction carries on.
        try {
            backgroundImage = Image.createImage("/bg.png");
            bottomImage = Image.createImage("/soft.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (Display.screenHeight > 200) {
            try {
                logoImage = Image.createImage("/logo.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.logoTargetY = Display.bottomY - 80;
        } else {
            try {
                logoImage = Image.createImage("/LogoSmall.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            this.logoTargetY = Display.bottomY - 65;
        }
        this.logoY = -50;
        this.fieldWidth = Display.width - 30;
        // Example: width 176 gives 146, clamped to 99, and targetX = ((176 - 99) >> 1) + 29 = 38 +
        // 29 = 67; the subtraction binds before the shift.
        if (this.fieldWidth < 70) {
            this.fieldWidth = 70;
        }
        if (this.fieldWidth > 99) {
            this.fieldWidth = 99;
        }
        this.targetX = (Display.width - this.fieldWidth >> 1) + 29;
        // Narrow screens override both values: width 128 gives fieldWidth 80 and targetX = (48 >>
        // 1) + 20 = 44.
        if (Display.width <= 128) {
            this.fieldWidth = 80;
            this.targetX = (Display.width - this.fieldWidth >> 1) + 20;
        }
        this.usernameField = new InputField();
        // The username field sits fieldHeight + 5 pixels above the password field.
        this.usernameField.y = Display.bottomY - fieldHeight - 10;
        this.usernameField.width = this.fieldWidth;
        this.usernameField.textY = fieldHeight + 2;
        this.usernameField.enabled = true;
        this.usernameField.setMode(InputField.MODE_NAME);
        this.passwordField = new InputField();
        this.passwordField.y = Display.bottomY - 5;
        this.passwordField.width = this.fieldWidth;
        this.passwordField.textY = fieldHeight + 2;
        this.passwordField.enabled = false;
        this.passwordField.setMode(InputField.MODE_PASSWORD);
        this.usernameField.setHint(CardImages.load("caroun"));
        this.passwordField.setHint(CardImages.load("caropass"));
        // Needs both fields and targetX already set, so it runs after them.
        this.layoutFields();
        this.focusIndex = 0;
        // Screens wider than 200 get the full button labels, narrower ones the abbreviations.
        this.leftCommand = new DialogButton(Display.width > 200 ? "\u0110ăng nhập" : "\u0110.Nhập", new LoginAction(this));
        this.rightCommand = new DialogButton(Display.width > 200 ? "\u0110ăng ký" : "\u0110.Ký", new RegisterAction(this));
        this.focus = this.usernameField.focusTarget;
    }

    protected final void tryLogin() {
        // The name is lowercased and trimmed for the empty check, so an all-blank name makes
        // submit do nothing.
        final String user = this.usernameField.getText().toLowerCase().trim();
        final String pass = this.passwordField.getText();
        if (user.equals("")) {
            return;
        }
        // With a name but no password, submit moves focus to the password field instead of logging
        // in.
        if (pass.equals("")) {
            this.focusIndex = 1;
            this.usernameField.enabled = false;
            this.passwordField.enabled = true;
            this.focus = this.passwordField.focusTarget;
            return;
        }
        // When offline, connects and opens the server before the login request below, which is
        // sent in both cases.
        if (!NetworkClient.getInstance().connected) {
            Display.showMessage("\u0110ang kết nối");
            NetworkClient.getInstance().connect(GameMidlet.serverHost, GameMidlet.serverPort);
            Server.getInstance().open();
        } else {
            Display.showMessage("\u0110ang đăng nhập");
        }
        // The same version literal is drawn top-right in paint.
        Server.getInstance().login(this.usernameField.getText().toLowerCase(), this.passwordField.getText(), "1.7.7");
    }

    public final void onShow() {
        // slide each field halfway toward its target position per frame
        if (this.usernameField.x != this.targetX) {
            // The arithmetic shift turns a gap of 1 into 0, so a value rising toward its target
            // stops 1 short (username from -67 toward 67 ends at 66), while a falling one (gap -1
            // stays -1) lands exactly.
            this.usernameField.x += this.targetX - this.usernameField.x >> 1;
        }
        if (this.passwordField.x != this.targetX) {
            this.passwordField.x += this.targetX - this.passwordField.x >> 1;
        }
        this.usernameField.update();
        this.passwordField.update();
        this.moveLogo();
    }

    public final void moveLogo() {
        if (this.logoTargetY != this.logoY) {
            // Same halving step as the fields, so the logo rising from -50 eases in the same way.
            this.logoY += this.logoTargetY - this.logoY >> 1;
        }
    }

    public final void onKey(final int keyCode) {
        if (this.focusIndex == 0) {
            this.usernameField.handleKey(keyCode);
        } else {
            this.passwordField.handleKey(keyCode);
        }
        super.onKey(keyCode);
    }

    public final void paint(final Graphics graphics) {
        drawBackground(graphics);
        this.drawLogo(graphics);
        Fonts.normal.drawString(graphics, "1.7.7", Display.width - 2, 2, 1);
        this.usernameField.paint(graphics);
        // Restores a full-screen clip before drawing the labels, which lie outside the field
        // boxes.
        graphics.setClip(0, 0, Display.width, Display.screenHeight);
        if (Display.width > 200) {
            // Labels follow each field's current x, so they slide with it; the sign-up hint is
            // anchored at targetX and stays put.
            Fonts.normal.drawString(graphics, "Game ID:", this.usernameField.x - 56, this.usernameField.y + 4, 0);
            Fonts.normal.drawString(graphics, "Password:", this.passwordField.x - 56, this.passwordField.y + 4, 0);
            Fonts.normal.drawString(graphics, "Nếu chưa có GameID, xin", this.targetX - 56, Display.bottomY + 36, 0);
            Fonts.normal.drawString(graphics, "đăng ký.", this.targetX - 56, Display.bottomY + 50, 0);
        } else {
            Fonts.normal.drawString(graphics, "ID:", this.usernameField.x - 35, this.usernameField.y + 4, 0);
            Fonts.normal.drawString(graphics, "Pass:", this.passwordField.x - 35, this.passwordField.y + 4, 0);
            Fonts.normal.drawString(graphics, "Nếu chưa có ID,", this.targetX - 35, Display.bottomY + 30, 0);
            Fonts.normal.drawString(graphics, "xin đăng ký.", this.targetX - 35, Display.bottomY + 44, 0);
        }
        this.passwordField.paint(graphics);
        super.paint(graphics);
    }

    public final void drawLogo(final Graphics graphics) {
        // Anchor 3 is HCENTER | VCENTER, so the logo is centred on (centerX, logoY).
        graphics.drawImage(LoginScreen.logoImage, Display.centerX, this.logoY, 3);
    }

    public final void handleKeys() {
        if (Display.keys[2]) {
            if (++this.blinkCounter >= 52) {
                this.blinkCounter = 0;
            }
        }
        // Either key flag consumes the keys and switches focusIndex, the enabled flags and the
        // focus target together.
        if (Display.keys[2] || Display.keys[8]) {
            Display.consumeKeys();
            if (this.focusIndex == 0) {
                this.focusIndex = 1;
                this.usernameField.enabled = false;
                this.passwordField.enabled = true;
                this.focus = this.passwordField.focusTarget;
            } else {
                this.focusIndex = 0;
                this.usernameField.enabled = true;
                this.passwordField.enabled = false;
                this.focus = this.usernameField.focusTarget;
            }
        }
        super.handleKeys();
    }

    private void layoutFields() {
        // Puts username off the left edge and password off the right, so onShow() slides them
        // together to targetX.
        this.usernameField.x = -this.targetX;
        this.passwordField.x = Display.width + this.targetX;
    }
}
