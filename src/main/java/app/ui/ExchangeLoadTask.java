/*
 * Runs one exchange and instrument load for a strategy view panel. It builds a matrix, activates
 * it when one was built, and stores it on the panel even if it is null. It then refreshes the
 * table or resets the sort.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

final class ExchangeLoadTask implements Runnable {
  ExchangeLoadTask(StrategyViewPanel owner, ExchangeInfo exchange, SLCInstrumentInfo instrument,
      Boolean refresh) {
    this.owner = owner;
    this.exchange = exchange;
    this.instrument = instrument;
    // Unboxed in run, so it must be non-null.
    this.reload = refresh;
  }

  public final void run() {
    try {
      StrategyMatrix matrix;
      if ((matrix = this.owner.createMatrix(this.exchange, this.instrument)) != null)
        matrix.activate();
      this.owner.matrix = matrix;
      if (this.reload.booleanValue()) {
        this.owner.refreshTable();
      } else
        this.owner.resetSort();
    } finally {
      // In finally so the controls come back on even if building or refreshing throws.
      this.owner.setControlsEnabled(true);
    }
  }

  private StrategyViewPanel owner;
  private ExchangeInfo exchange;
  private SLCInstrumentInfo instrument;
  private Boolean reload;
}
