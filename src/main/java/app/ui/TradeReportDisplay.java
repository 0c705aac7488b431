/*
 * Shows a fixed "Trade Report Notification" label in black on orange with a null subtitle, and is
 * the shown display that answers true to isNotification.
 */
package app.ui;

import java.awt.Color;

public final class TradeReportDisplay extends TradeDisplayBase {
  public TradeReportDisplay(OrderNode trade) {
    super(trade);
  }

  @Override
  public final String getLabel() {
    return "Trade Report Notification";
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
    return Color.orange;
  }

  @Override
  public final boolean isNotification() {
    return true;
  }
}
