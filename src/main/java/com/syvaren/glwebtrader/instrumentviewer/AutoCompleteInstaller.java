package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.swing.AutoCompleteSupport;

/**
 * Adds Glazed Lists autocomplete to the exchange and instrument combos.
 */
final class AutoCompleteInstaller
  implements Runnable
{
  private MarketWatchPanel viewer;

  AutoCompleteInstaller(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void run() {
    AutoCompleteSupport localAutoCompleteSupport = AutoCompleteSupport.install(this.viewer.exchangeCombo, this.viewer.exchangeList);
    // The two combos use different filter modes, so typed text narrows them differently.
    localAutoCompleteSupport.setFilterMode(1);
    localAutoCompleteSupport = AutoCompleteSupport.install(this.viewer.instrumentCombo, this.viewer.instrumentList);
    localAutoCompleteSupport.setFilterMode(0);
  }
}
