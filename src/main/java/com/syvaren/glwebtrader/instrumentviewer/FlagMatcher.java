/*
 * Glazed Lists matcher that accepts an instrument row when the viewer's matchesFilter accepts it
 * with the stored flag, optionally inverting the answer; the two-argument constructor leaves it
 * uninverted.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.matchers.Matcher;

final class FlagMatcher
  implements Matcher
{
  private MarketWatchPanel viewer;
  private final boolean includeFlag;
  private final boolean negate;

  public FlagMatcher(MarketWatchPanel viewer, boolean includeFlag)
  {
    this(viewer, includeFlag, false);
  }

  public FlagMatcher(MarketWatchPanel viewer, boolean includeFlag, boolean negate)
  {
    this.viewer = viewer;
    this.includeFlag = includeFlag;
    this.negate = negate;
  }

  @Override
  public final boolean matches(Object item)
  {
    // Items must be InstrumentRow objects; anything else fails with a ClassCastException.
    InstrumentRow row = (InstrumentRow)item;
    boolean result = this.viewer.matchesFilter(row, this.includeFlag);
    if (this.negate) {
      result = !result;
    }
    return result;
  }
}
