package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FillCheckListener implements ActionListener {
   private ExecutionTicketPanel ticket;

   FillCheckListener(ExecutionTicketPanel ticket) {
      this.ticket = ticket;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The fills are sent only once they are valid.
      if (this.ticket.validateFills()) {
         this.ticket.sendFills();
      }

   }
}
