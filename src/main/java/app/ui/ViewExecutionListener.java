/*
 * Checks the selection like the order detail and audit listeners, with a message dialog for an
 * empty selection or for a row without an order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Shows the executions of the first selected row's order, drawn from the shared fill event list.
 */
final class ViewExecutionListener implements ActionListener {

   private ExecutionBookPanel panel = null;

   ViewExecutionListener(ExecutionBookPanel panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent e) {
      final List<OrderRow> selection = panel.context.getTable().getSelectedOrders();
      OrderNode order = null;
      if (Values.isNotEmpty(selection)) {
         // Only the first selected row counts; other selected rows are ignored.
         final OrderRow oRow = selection.get(0);
         order = oRow.getOrder();
         if (order == null) {
            JOptionPane.showMessageDialog(panel.context, "No order for selected execution");
         }
      } else {
         JOptionPane.showMessageDialog(panel.context, "Please select an execution");
      }
      if (order != null) {
         // The fill event list is fetched from the context on each click and passed along with the
         // order.
         ContextHolder.getContext().showExecutions(order, ContextHolder.getContext().getFillEvents());
      }
   }
}
