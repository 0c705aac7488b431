/*
 * Adds one contract to the viewer when run. Only if the panel reports the contract was added does
 * it set the shared context's refresh interval to 17; a refused contract changes nothing.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContextHolder;
import app.ui.Contract;

final class ConditionalRefreshTask
  implements Runnable
{
  private Contract contract;

  private MarketWatchPanel viewer;

  ConditionalRefreshTask(MarketWatchPanel viewer, Contract contractLeg)
  {
    this.viewer = viewer;
    this.contract = contractLeg;
  }

  @Override
  public final void run() {
    boolean added = false;
    if (this.viewer.addContract(this.contract))
    {
      added = true;
    }
    if (added) {
      ContextHolder.getContext().setRefreshInterval(17);
    }
  }
}
