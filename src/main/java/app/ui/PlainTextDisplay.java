/*
 * A text-only display with no order behind it. The no-arg base constructor leaves trade null, so
 * the base methods that read the trade, such as getReference or getDisplayTitle, must not be
 * called on it. It shows yellow text on black and reports itself as not visible.
 */
package app.ui;

import java.awt.Color;

public final class PlainTextDisplay extends TradeDisplayBase {
  private final String text;

  public PlainTextDisplay(String text) {
    this.text = text;
  }

  @Override
  public final String getLabel() {
    return text;
  }

  @Override
  public final String getSubtitle() {
    return "";
  }

  @Override
  public final boolean isTextOnly() {
    return true;
  }

  public final String getText() {
    return text;
  }

  @Override
  public final Color getForeground() {
    return Color.yellow;
  }

  @Override
  public final Color getBackground() {
    return Color.black;
  }

  @Override
  public final boolean isVisible() {
    return false;
  }
}
