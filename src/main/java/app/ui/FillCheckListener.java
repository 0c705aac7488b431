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
      // Legs are validated only in group mode; otherwise the event has no effect.
      if (this.ticket.isGroupMode()) {
         this.ticket.validateLegs();
      }

   }
}
