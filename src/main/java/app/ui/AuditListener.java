/*
 * Opens the audit trail for the order behind the first selected row of the panel's execution
 * table. It shows a message dialog instead when nothing is selected or when that row has no order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

final class AuditListener implements ActionListener {

   private ExecutionBookPanel panel = null;

   AuditListener(ExecutionBookPanel panel) {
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
      // order stays null in both message branches, so this check alone decides whether the audit
      // trail opens.
      if (order != null) {
         ContextHolder.getContext().showAuditTrail(order);
      }
   }
}
