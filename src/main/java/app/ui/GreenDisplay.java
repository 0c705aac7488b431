/*
 * A text display in green (0,153,0) on pale yellow (255,255,153); the colours are static fields,
 * so every instance returns the same Color objects.
 */
package app.ui;

import java.awt.Color;

public final class GreenDisplay extends TextDisplay {
  private static Color backgroundColor = new Color(255, 255, 153);
  private static Color foregroundColor = new Color(0, 153, 0);

  public GreenDisplay(OrderNode trade, String text) {
    super(trade, text);
  }

  @Override
  public final Color getForeground() {
    return foregroundColor;
  }

  @Override
  public final Color getBackground() {
    return backgroundColor;
  }
}
