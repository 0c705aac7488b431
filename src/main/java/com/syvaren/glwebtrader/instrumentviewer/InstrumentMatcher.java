/*
 * Glazed Lists matcher that accepts a row when the viewer's matchesFilter accepts it and the row's
 * key passes a month check. Settlement keys always pass the month check; other keys pass only when
 * monthCodeIndex is -1 or a multiple of three.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractUtil;

import ca.odell.glazedlists.matchers.Matcher;

final class InstrumentMatcher
  implements Matcher
{
  private MarketWatchPanel viewer;
  private final boolean includeSelected;
  private final boolean negate;

  public InstrumentMatcher(MarketWatchPanel viewer, boolean includeSelected)
  {
    this(viewer, includeSelected, false);
  }

  public InstrumentMatcher(MarketWatchPanel viewer, boolean includeSelected, boolean negate)
  {
    this.viewer = viewer;
    this.includeSelected = includeSelected;
    this.negate = negate;
  }

  @Override
  public final boolean matches(Object item)
  {
    InstrumentRow row = (InstrumentRow)item;
    boolean result = this.viewer.matchesFilter(row, this.includeSelected);
    boolean monthMatches;
    String key = row.getKey();
    if (!ContractUtil.isSettlement(key))
    {
      int monthIndex = ContractUtil.monthCodeIndex(key);
      // For example, index 0 or 3 passes, index 4 gives 4 % 3 = 1 and fails, and -1 passes.
      monthMatches = (monthIndex == -1) || (monthIndex % 3 == 0);
    }
    else {
      monthMatches = true;
    }
    result = result && monthMatches;

    // Negation applies to the combined result, so an inverted matcher also accepts rows that
    // failed only the month check.
    if (this.negate) {
      result = !result;
    }
    return result;
  }
}
