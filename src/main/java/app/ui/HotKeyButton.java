package app.ui;

import javax.swing.border.Border;

/**
 * Button that facilitates the selection of a hot key
 */

final class HotKeyButton extends FocusableButton {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs the HotKeyButton for the given parent
   *
   */

  HotKeyButton(AccountSelectorPanel channelListener, String text) {
    // The panel argument is not kept.
    super(text);
  }

  /**
   * Gets the default border of this hot key button
   *
   * @return the border to apply to this button
   */

  @Override
  public final Border defaultBorder() {
    return BorderedButton.createDefaultBorder();
  }
}
