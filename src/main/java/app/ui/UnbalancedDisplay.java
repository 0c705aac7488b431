/*
 * Shows a fixed "UnBalanced" label in black on red with a null subtitle, keeping every base flag
 * at its default.
 */
package app.ui;

import java.awt.Color;

public final class UnbalancedDisplay extends TradeDisplayBase {
  public UnbalancedDisplay(OrderNode trade) {
    super(trade);
  }

  @Override
  public final String getLabel() {
    return "UnBalanced";
  }

  @Override
  public final Color getForeground() {
    return Color.black;
  }

  @Override
  public final Color getBackground() {
    return Color.red;
  }

  @Override
  public final String getSubtitle() {
    return null;
  }
}
