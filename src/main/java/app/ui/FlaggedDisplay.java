/*
 * A blank placeholder display that also reports itself as flagged.
 */
package app.ui;

public final class FlaggedDisplay extends BlankDisplay {
  public FlaggedDisplay(OrderNode trade) {
    super(trade);
  }

  @Override
  public final boolean isFlagged() {
    return true;
  }
}
