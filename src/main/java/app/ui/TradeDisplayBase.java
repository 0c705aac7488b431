/*
 * Common base for the ways an order cell can be drawn. Subclasses supply label, subtitle and
 * colours, and override only the flags and the index/count they need. The final helpers read the
 * shared trade to give the formatted leg value, originator, label and a title.
 */
package app.ui;

import java.awt.Color;

public abstract class TradeDisplayBase {
  /**
   * This stays null when the no-arg constructor is used, and every helper that reads it then
   * throws NullPointerException.
   */
  protected OrderNode trade;

  public abstract String getLabel();

  public abstract String getSubtitle();

  public abstract Color getForeground();

  public abstract Color getBackground();

  public TradeDisplayBase() {
  }

  public TradeDisplayBase(OrderNode trade) {
    this.trade = trade;
  }

  public final OrderNode getTrade() {
    return trade;
  }

  public final String getFormattedValue() {
    // Describes the leg at the subclass's index, which is 0 unless a subclass overrides getIndex.
    return AppUtils.describeLeg(trade, getIndex());
  }

  public final String getInstrumentName() {
    return trade.getOriginator();
  }

  public final String getReference() {
    return trade.getLabel();
  }

  public int getIndex() {
    return 0;
  }

  public int getCount() {
    return 1;
  }

  public boolean isTextOnly() {
    return false;
  }

  public boolean isFlagged() {
    return false;
  }

  public boolean isPendingRecheck() {
    return false;
  }

  public boolean isIndexed() {
    return false;
  }

  public boolean isPlaceholder() {
    return false;
  }

  // Multi-leg orders show the number of the current leg after the text.
  public final String getDisplayTitle() {
    // An indexed display is cast to IteratingDisplay, which is the shown subclass that answers
    // true to isIndexed. Legs are one-based, so index 0 reads leg 1.
    LegRow leg;
    if (isIndexed()) {
      leg = trade.getLeg(((IteratingDisplay) this).getIndex() + 1);
    } else {
      leg = trade.getLeg(1);
    }

    // For a three-leg order at index 1, the title is the display text plus " (" and the leg number
    // of leg 2 and ")"; a single-leg order gets the plain display text.
    if (this.trade.getLegCount() > 1) {
      return this.trade.getDisplayText() + " (" + leg.getLegNo() + ")";
    } else {
      return this.trade.getDisplayText();
    }
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isEmphasized() {
    return false;
  }

  public boolean isNotification() {
    return false;
  }
}
