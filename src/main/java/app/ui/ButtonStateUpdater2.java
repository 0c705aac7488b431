/*
 * Runnable that sets the manual fill buttons of an ExecutionBookPanel from the current table
 * selection; ExecutionBookPanel.refreshButtons queues it with invokeLater.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.util.List;

/** enables the manual fill buttons only if all selected rows share side and instrument */
final class ButtonStateUpdater2 implements Runnable {

   private ExecutionBookPanel panel = null;
   private ExecutionTable book = null;

   ButtonStateUpdater2(ExecutionBookPanel panel, ExecutionTable book) {
      this.panel = panel;
      this.book = book;
   }

   public final void run() {
      // Each row is compared with the first one by null-safe equality, so two rows with a null
      // side still match. The loop stops at the first difference, and an empty selection disables
      // both buttons.
      boolean enable = true;
      final List<OrderRow> selection = book.getSelectedOrders();
      if (Values.isNotEmpty(selection)) {
         final BuySell side = selection.get(0).getSide();
         final Contract instrument = selection.get(0).getInstrument();
         for (OrderRow oRow : selection) {
            if (!Values.equalsNullSafe(side, oRow.getSide()) || !Values.equalsNullSafe(instrument, oRow.getInstrument())) {
               enable = false;
               break;
            }
         }
      } else {
         enable = false;
      }
      panel.manualAllButton.setEnabled(enable);
      panel.manualAvgButton.setEnabled(enable);
   }
}
