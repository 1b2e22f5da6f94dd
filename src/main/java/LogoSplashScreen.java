/*
 * First screen after start: the logo (/logo.png) centred on the base colour for 40 frames (about
 * two seconds at Display's 20 frames a second), then the login screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoSplashScreen extends GameScreen {
    private Image logo;
    private int frames;

    public LogoSplashScreen() {
        try {
            this.logo = Image.createImage("/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void onShow() {
        if (++this.frames == 40) {
            Display.loginScreen.show();
        }
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Display.width, Display.screenHeight);
        g.setColor(205314);
        g.fillRect(0, 0, Display.width, Display.screenHeight);
        if (this.logo != null) {
            // Anchor 3 is HCENTER|VCENTER.
            g.drawImage(this.logo, Display.centerX, Display.centerY, 3);
        }
    }
}
