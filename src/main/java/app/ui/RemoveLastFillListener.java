/*
 * When the ticket's legs validate, refreshes them, updates the buttons and focuses the last row of
 * the first leg's table. Remaining lots are applied whether or not validation passed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveLastFillListener implements ActionListener {
   private ExecutionTicketPanel ticket;

   RemoveLastFillListener(ExecutionTicketPanel ticket) {
      this.ticket = ticket;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (this.ticket.validateLegs()) {
         this.ticket.refreshLegs();
         this.ticket.updateButtons();
         // move the focus to the last row of the first leg's table
         ExecutionTable table = ((LegPanel)this.ticket.legs.get(0)).getExecutionTable().getTable();
         // On an empty table this is -1.
         int lastRow = table.getRowCount() - 1;
         LegPanel.focusCell(table, lastRow, -1);
      }

      this.ticket.applyRemainingLots();
   }
}
