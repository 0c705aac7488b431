package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.matchers.Matcher;

/**
 * Row filter using only the viewer filter, with an option to invert the result.
 */
final class FlagMatcher
  implements Matcher
{
  private MarketWatchPanel viewer;
  private final boolean includeFlag;
  private final boolean negate;

  public FlagMatcher(MarketWatchPanel paramInstrumentViewer, boolean paramBoolean)
  {
    this(paramInstrumentViewer, paramBoolean, false);
  }

  public FlagMatcher(MarketWatchPanel paramInstrumentViewer, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.viewer = paramInstrumentViewer;
    this.includeFlag = paramBoolean1;
    this.negate = paramBoolean2;
  }

  @Override
  public final boolean matches(Object paramObject)
  {
    InstrumentRow localInstrumentRow = (InstrumentRow)paramObject;
    // The flag decides whether selected rows are included in the viewer filter check.
    boolean bool = this.viewer.matchesFilter(localInstrumentRow, this.includeFlag);
    if (this.negate) {
      bool = !bool;
    }
    return bool;
  }
}
