/*
 * A text display that draws its caller-supplied text in white on red.
 */
package app.ui;

import java.awt.Color;

public final class WhiteOnRedDisplay extends TextDisplay {
  public WhiteOnRedDisplay(OrderNode trade, String text) {
    super(trade, text);
  }

  @Override
  public final Color getForeground() {
    return Color.WHITE;
  }

  @Override
  public final Color getBackground() {
    return Color.red;
  }
}
