/*
 * Turns table selection events into value holders tied to an order reference. The reference is
 * built from the panel's current matrix contract source and account.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.FrontendValueHolder;
import com.obvevex.ostp.frontend.OrderRef;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

final class SelectionEventFactory implements SelectionSource {
  SelectionEventFactory(StrategyViewPanel that, JTable table, boolean flag) {
    this.owner = that;
    this.table = table;
  }

  public final ValueProvider2 getSelection(ListSelectionEvent evt) {
    // Reads owner.matrix at each event, so it uses whatever matrix the load task stored last; the
    // constructor's flag is not kept.
    return new FrontendValueHolder(this.table, evt, OrderRef.create(owner.matrix
        .getContractSource(), owner.getAccount()));
  }

  public final JTable getTable() {
    return table;
  }

  private StrategyViewPanel owner;
  private JTable table;
}
