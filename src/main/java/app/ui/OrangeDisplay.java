/*
 * A text display in black on orange (255,119,0); a new Color object is created for the background
 * on each call.
 */
package app.ui;

import java.awt.Color;

public final class OrangeDisplay extends TextDisplay {
  public OrangeDisplay(OrderNode trade, String text) {
    super(trade, text);
  }

  @Override
  public final Color getForeground() {
    return Color.black;
  }

  @Override
  public final Color getBackground() {
    return new Color(255, 119, 0);
  }
}
