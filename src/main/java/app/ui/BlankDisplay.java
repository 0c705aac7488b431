/*
 * A display with empty label and subtitle and null colours, marked as a placeholder;
 * FlaggedDisplay and LegDisplay build on it.
 */
package app.ui;

import java.awt.Color;

public class BlankDisplay extends TradeDisplayBase {
  public BlankDisplay(OrderNode trade) {
    super(trade);
  }

  @Override
  public final String getLabel() {
    return "";
  }

  @Override
  public final String getSubtitle() {
    return "";
  }

  @Override
  public final Color getForeground() {
    return null;
  }

  @Override
  public final Color getBackground() {
    return null;
  }

  @Override
  public final boolean isPlaceholder() {
    return true;
  }
}
