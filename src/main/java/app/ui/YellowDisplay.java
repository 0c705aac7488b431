/*
 * A text display that draws its caller-supplied text in yellow on black.
 */
package app.ui;

import java.awt.Color;

public final class YellowDisplay extends TextDisplay {
  public YellowDisplay(OrderNode trade, String text) {
    super(trade, text);
  }

  @Override
  public final Color getForeground() {
    return Color.yellow;
  }

  @Override
  public final Color getBackground() {
    return Color.black;
  }
}
