/*
 * Links a ticket-panel button to validating and sending the ticket's fills. The send is attempted
 * only after validation passes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ButtonEnableListener implements ActionListener {
   private JButton button;
   private ExecutionTicketPanel ticket;

   ButtonEnableListener(ExecutionTicketPanel ticket, JButton button) {
      this.ticket = ticket;
      this.button = button;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The window closes only once the fills are valid and sent.
      if (this.ticket.validateFills() && this.ticket.sendFills()) {
         // The button serves only to locate its enclosing window, which is disposed.
         WindowUtils.disposeWindow(this.button);
      }

   }
}
