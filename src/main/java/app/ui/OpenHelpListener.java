/*
 * Help-button listener for the execution ticket. It releases the window's title from the
 * "Execution Ticket" namespace, just as the close listener does.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenHelpListener implements ActionListener {
   private ExecutionTicketWindow window;

   OpenHelpListener(ExecutionTicketWindow window) {
      this.window = window;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      NamespaceRegistry.getNamespace("Execution Ticket").releaseName(this.window.getTitle());
   }
}
