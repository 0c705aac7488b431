/*
 * Applies a captured set of choices to the viewer in a fixed order: exchange, instrument, maturity
 * symbols, contracts, then the two checkboxes. enableFlag drives both the hide-empty box and the
 * status label's enabled state, and selectedFlag drives the hide-serial box.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

final class ViewerUpdateTask
  implements Runnable
{
  private ExchangeInfo exchangeInfo;

  private SLCInstrumentInfo instrumentInfo;

  private String[] symbols;

  private GLContract[] contracts;

  private boolean enableFlag;

  private boolean selectedFlag;

  private MarketWatchPanel viewer;

  ViewerUpdateTask(MarketWatchPanel viewer, ExchangeInfo exchangeInfo, SLCInstrumentInfo instrumentInfo, String[] symbols, GLContract[] contracts, boolean enableFlag, boolean selectedFlag)
  {
    this.viewer = viewer;
    this.exchangeInfo = exchangeInfo;
    this.instrumentInfo = instrumentInfo;
    this.symbols = symbols;
    this.contracts = contracts;
    this.enableFlag = enableFlag;
    this.selectedFlag = selectedFlag;
  }

  @Override
  public final void run() {
    this.viewer.selectExchange(this.exchangeInfo);
    this.viewer.selectInstrument(this.instrumentInfo);
    this.viewer.setMaturityFilter(this.symbols);
    this.viewer.selectContracts(this.contracts);
    // setSelected fires no ActionEvent, so action listeners on these boxes do not run here; only
    // the selection state changes.
    this.viewer.hideEmptyBox.setSelected(this.enableFlag);
    this.viewer.statusLabel.setEnabled(this.enableFlag);
    this.viewer.hideSerialBox.setSelected(this.selectedFlag);
  }
}
