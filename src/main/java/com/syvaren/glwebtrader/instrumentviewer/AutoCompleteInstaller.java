/*
 * Installs Glazed Lists auto-completion on the viewer's exchange and instrument combos from their
 * backing lists, each with its own filter mode; as a Runnable it can be queued onto the Swing
 * event thread, which the library's install requires.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.swing.AutoCompleteSupport;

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
    AutoCompleteSupport support = AutoCompleteSupport.install(this.viewer.exchangeCombo, this.viewer.exchangeList);
    support.setFilterMode(1);
    support = AutoCompleteSupport.install(this.viewer.instrumentCombo, this.viewer.instrumentList);
    support.setFilterMode(0);
  }
}
