/*
 * Opens the manual fill dialog with a single fill that merges the selected rows: the summed
 * quantity at the quantity-weighted average price, with the first row's contract and side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfoBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class ManualAvgListener implements ActionListener {

   private ExecutionBookPanel panel = null;

   ManualAvgListener(ExecutionBookPanel panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      final List<OrderRow> rows = panel.context.getTable().getSelectedOrders();
      int qty = 0;
      double total = 0;
      for (OrderRow oRow : rows) {
         final int nextQty = oRow.getQuantity();
         final double nextTotal = oRow.getAveragePrice() * nextQty;
         qty += nextQty;
         // Adds up price times quantity; for example rows (100 at 10.0) and (300 at 20.0) give
         // total 7000.0 and price 7000.0/400 = 17.5.
         total += nextTotal;
      }
      final List<Object> fill = new ArrayList<Object>();
      // The first row supplies contract and side; ButtonStateUpdater2 enables this button only
      // when all selected rows share side and instrument.
      final OrderRow row = rows.get(0);
      fill.add(new FillInfoBuilder().setContract(row.getInstrument().getGlContract()).setFillQuantity(qty).setFillPrice(total/qty).setBuySell(row.getSide()).build());
      // As in ManualAllListener, client and account are kept only when all rows agree, and fall
      // back to a dash when null or blank.
      final List<OrderRow> selection = panel.context.getTable().getSelectedOrders();
      if (Values.isNotEmpty(selection)) {
         final ExecutionColumn accountColumn = ExecutionColumn.TR_ACCOUNT;
         final ExecutionColumn clientColumn = ExecutionColumn.CLIENT;
         String account = (String) selection.get(0).getValue(accountColumn.ordinal());
         String oClient = (String) selection.get(0).getValue(clientColumn.ordinal());
         // Example: accounts X, X, Y reduce to null at the third row, so the dialog gets a dash.
         for (OrderRow oRow : selection) {
            final String acc = (String) (oRow.getValue(accountColumn.ordinal()));
            if (!Values.equalsNullSafe(oClient, (String) (oRow.getValue(clientColumn.ordinal())))) {
               oClient = null;
            }
            if (!Values.equalsNullSafe(account, acc)) {
               account = null;
            }
         }
         final String client = Values.isNotBlank(oClient) ? oClient : "-";
         final String accountNumber = Values.isNotBlank(account) ? account : "-";
         ContextHolder.getContext().showManualFill(client, accountNumber, fill);
      }
   }
}
