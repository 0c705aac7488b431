package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener {
   private ExecutionTicketPanel ticket;

   ResetActionListener(ExecutionTicketPanel ticket) {
      this.ticket = ticket;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Deletes before refreshing the buttons, so the button states reflect the remaining fills.
      this.ticket.deleteSelectedFill();
      this.ticket.updateButtons();
   }
}
