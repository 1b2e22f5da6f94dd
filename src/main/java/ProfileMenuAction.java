/*
 * Callback for the profile screen's list, where the selected row picks the action. Row 0 shows a
 * loading message and requests avatars, row 1 only alerts, and row 2 reloads the network. Row 4
 * opens a gender menu. Rows 3, 5, 6 and 7 open the shared text dialog, make it the active dialog
 * and fill it with the current profile value. The name, birth-year and gender actions set the
 * profile's changed flag, and ProfileCloseAction checks that flag before it sends the profile.
 */
import java.util.Vector;

final class ProfileMenuAction implements Action {
    private ProfileScreen screen;

    ProfileMenuAction(ProfileScreen parent) {
        this.screen = parent;
    }

    public final void run() {
        // Rows outside 0 to 7 do nothing.
        switch (this.screen.selectedItem) {
            case 0:
                Display.showStatus("Xin chờ...");
                Server.getInstance().requestAvatarShop();
                break;
            case 1:
                Display.showMessage("Không thể đổi Game ID");
                break;
            case 2:
                MainMenuScreen.reloadNetwork();
                break;
            case 3:
                Display.dialog.show("Xin nhập họ tên của bạn:", new SetNameAction(this.screen), new HideDialogAction(this.screen), 0);
                Display.activeDialog = Display.dialog;
                Display.dialog.box.setText(this.screen.profile.fullName);
                break;
            // Each gender choice stores 1, 2 or 0 and marks the profile changed. None of the
            // gender actions closes the menu itself.
            case 4:
                DialogButton male = new DialogButton("Nam", new GenderMaleAction(this.screen));
                DialogButton female = new DialogButton("Nữ", new GenderFemaleAction(this.screen));
                DialogButton unspecified = new DialogButton("Không cho biết", new GenderUnknownAction(this.screen));
                Vector genderMenu = new Vector();
                genderMenu.addElement(male);
                genderMenu.addElement(female);
                genderMenu.addElement(unspecified);
                Display.menu.show(genderMenu, 2);
                break;
            case 5:
                Display.dialog.show("Xin nhập năm sinh:", new BirthYearAction(this.screen), new BirthYearCancelAction(this.screen), 1);
                Display.activeDialog = Display.dialog;
                // The year is shown as text by appending it to an empty buffer, so a birthYear of
                // 0 appears as "0".
                Display.dialog.box.setText(new StringBuffer().append(this.screen.profile.birthYear).toString());
                break;
            case 6:
                Display.dialog.show("Xin nhập địa chỉ của bạn:", new ConfirmSaveAction(this.screen), new CloseMessageAction(this.screen), 0);
                Display.activeDialog = Display.dialog;
                Display.dialog.box.setText(this.screen.profile.address);
                break;
            case 7:
                Display.dialog.show("Xin nhập số CMND:", new ProfileIdNumberConfirmAction(this.screen), new ProfileIdNumberCancelAction(this.screen), 0);
                Display.activeDialog = Display.dialog;
                Display.dialog.box.setText(this.screen.profile.idNumber);
        }
    }
}
