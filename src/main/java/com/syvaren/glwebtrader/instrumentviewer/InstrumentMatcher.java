package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractUtil;

import ca.odell.glazedlists.matchers.Matcher;

/**
 * Row filter that applies the viewer filter plus a quarterly month rule, with an option to invert
 * the result.
 */
final class InstrumentMatcher
  implements Matcher
{
  private MarketWatchPanel viewer;
  private final boolean includeSelected;
  private final boolean negate;

  public InstrumentMatcher(MarketWatchPanel paramInstrumentViewer, boolean paramBoolean)
  {
    this(paramInstrumentViewer, paramBoolean, false);
  }

  public InstrumentMatcher(MarketWatchPanel paramInstrumentViewer, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.viewer = paramInstrumentViewer;
    this.includeSelected = paramBoolean1;
    this.negate = paramBoolean2;
  }

  @Override
  public final boolean matches(Object paramObject)
  {
    InstrumentRow localInstrumentRow = (InstrumentRow)paramObject;
    boolean bool1 = this.viewer.matchesFilter(localInstrumentRow, this.includeSelected);
    boolean bool2;
    String key = localInstrumentRow.getKey();
    if (!ContractUtil.isSettlement(key))
    {
      // Passes keys with no month code, or whose index is a multiple of 3. Indexes 0, 3, 6 and 9
      // pass; 1 does not.
      int i = ContractUtil.monthCodeIndex(key);
      bool2 = (i == -1) || (i % 3 == 0);
    }
    else {
      // Settlement keys are never removed by the month rule.
      bool2 = true;
    }
    bool1 = bool1 && bool2;

    // Inversion is applied after both tests, so a negated matcher keeps rows that fail either one.
    if (this.negate) {
      bool1 = !bool1;
    }
    return bool1;
  }
}
