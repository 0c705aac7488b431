/*
 * Opens the manual fill dialog with one fill per selected row, each carrying that row's contract,
 * quantity, average price and side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfoBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class ManualAllListener implements ActionListener {

   private ExecutionBookPanel panel = null;

   ManualAllListener(ExecutionBookPanel panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      final List<Object> fill = new ArrayList<Object>();
      final List<OrderRow> rows = panel.context.getTable().getSelectedOrders();
      for (OrderRow oRow : rows) {
         final int qty = oRow.getQuantity();
         final double avgPrice = oRow.getAveragePrice();
         // getInstrument is dereferenced, so each selected row needs an instrument.
         fill.add(new FillInfoBuilder().setContract(oRow.getInstrument().getGlContract()).setFillQuantity(qty).setFillPrice(avgPrice).setBuySell(oRow.getSide()).build());
      }
      // The selection is read again to find a client and account shared by every row; the dialog
      // opens only when the selection is non-empty.
      final List<OrderRow> selection = panel.context.getTable().getSelectedOrders();
      if (Values.isNotEmpty(selection)) {
         final ExecutionColumn accountColumn = ExecutionColumn.TR_ACCOUNT;
         final ExecutionColumn clientColumn = ExecutionColumn.CLIENT;
         String account = (String) (selection.get(0).getValue(accountColumn.ordinal()));
         String oClient = (String) (selection.get(0).getValue(clientColumn.ordinal()));
         // A value survives only while every row matches it, and once set to null it stays null.
         // Example: clients A, A give A; clients A, B give null.
         for (OrderRow oRow : selection) {
            final String acc = (String) (oRow.getValue(accountColumn.ordinal()));
            if (!Values.equalsNullSafe(oClient, (String) (oRow.getValue(clientColumn.ordinal())))) {
               oClient = null;
            }
            if (!Values.equalsNullSafe(account, acc)) {
               account = null;
            }
         }
         // Null or blank values are shown as a dash.
         final String client = Values.isNotBlank(oClient) ? oClient : "-";
         final String accountNumber = Values.isNotBlank(account) ? account : "-";
         ContextHolder.getContext().showManualFill(client, accountNumber, fill);
      }
   }
}
