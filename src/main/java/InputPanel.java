/**
 * Owns the single chat input field, which is created lazily by getInstance and placed near the
 * bottom of the screen, together with three soft-key commands. handleKey types the key into the
 * field, and the panel opens and remembers the listener only when the field then holds text.
 */
public final class InputPanel {
  private static InputPanel instance;
  public InputField list;
  public boolean open;
  TextInputListener chatTarget;
  public DialogButton closeCommand;
  public DialogButton chatCommand;
  public DialogButton deleteCommand;

  public static InputPanel getInstance() {
    if (InputPanel.instance == null) {
      return InputPanel.instance = new InputPanel();
    }
    return InputPanel.instance;
  }

  protected InputPanel() {
    this.open = false;
    this.closeCommand = new DialogButton("Đóng", new ClearInputCommand(this));
    this.chatCommand = new DialogButton("Chat", new SubmitInputAction(this));
    this.deleteCommand = new DialogButton("Xóa", new CloseInputAction(this));
    this.list = new InputField();
    this.list.mode = 0;
    // Sits rowHeight+30 px above the bottom edge, inset by rowHeight+2 from the left, and holds at
    // most 40 characters.
    this.list.y = Display.screenHeight - GameScreen.rowHeight - 30;
    this.list.width = Display.width - 4;
    this.list.x = GameScreen.rowHeight + 2;
    this.list.visible = true;
    this.list.setCapacity(40);
  }

  public final void handleKey(final int keyCode, final TextInputListener chatTarget) {
    this.list.handleKey(keyCode);
    // With an empty field the panel stays closed and the previous listener is kept.
    if (!this.list.getText().equals("")) {
      this.chatTarget = chatTarget;
      this.open = true;
    }
  }
}
