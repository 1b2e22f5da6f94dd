/**
 * Owns the single chat input field, which is created lazily by getInstance and placed near the
 * bottom of the screen, together with three soft-key commands. show changes the field's mode, but
 * the panel opens and remembers the listener only when the field already holds text.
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
    this.list.mode = 2;
    // Sits rowHeight+30 px above the bottom edge, inset by rowHeight+2 from the left, and holds at
    // most 40 characters.
    this.list.y = Display.height - GameScreen.rowHeight - 30;
    this.list.width = Display.width - 4;
    this.list.x = GameScreen.rowHeight + 2;
    this.list.visible = true;
    this.list.setCapacity(40);
  }

  public final void show(final int mode, final TextInputListener chatTarget) {
    this.list.setMode(mode);
    // With an empty field the panel stays closed and the previous listener is kept.
    if (!this.list.getText().equals("")) {
      this.chatTarget = chatTarget;
      this.open = true;
    }
  }
}
