package app.ui;

/**
 * Blank placeholder built from a fill's order and marked as pending recheck.
 */
public final class LegDisplay extends BlankDisplay {
  public LegDisplay(FillView fill) {
    super(fill.getOrder());
  }

  @Override
  public final boolean isPendingRecheck() {
    return true;
  }
}
