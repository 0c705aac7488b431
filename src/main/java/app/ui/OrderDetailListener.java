/*
 * Opens the order view for the order behind the first selected execution row. It shows a message
 * dialog instead when nothing is selected or when that row has no order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

final class OrderDetailListener implements ActionListener {

   private ExecutionBookPanel panel = null;

   OrderDetailListener(ExecutionBookPanel panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      final List<OrderRow> selection = panel.context.getTable().getSelectedOrders();
      OrderNode order = null;
      if (Values.isNotEmpty(selection)) {
         final OrderRow oRow = selection.get(0);
         order = oRow.getOrder();
         if (order == null) {
            JOptionPane.showMessageDialog(panel.context, "No order for selected execution");
         }
      } else {
         JOptionPane.showMessageDialog(panel.context, "Please select an execution");
      }
      if (order != null) {
         // order is non-null only when the first row had one; the second argument is passed as
         // null.
         ContextHolder.getContext().openOrderView(order, null);
      }
   }
}
