/*
 * Shows a fixed "BLOCK to be CONFIRMED" label in black on red, with a null subtitle, and is the
 * shown display that answers true to isEmphasized.
 */
package app.ui;

import java.awt.Color;

public final class BlockToBeConfirmedDisplay extends TradeDisplayBase {
  public BlockToBeConfirmedDisplay(OrderNode trade) {
    super(trade);
  }

  @Override
  public final String getLabel() {
    return "BLOCK to be CONFIRMED";
  }

  @Override
  public final String getSubtitle() {
    return null;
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
  public final boolean isEmphasized() {
    return true;
  }
}
