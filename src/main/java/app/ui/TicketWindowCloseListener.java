/*
 * When the window is closing, releases the ticket window's title from the "Execution Ticket"
 * namespace; the no-op base class handles all other window events.
 */
package app.ui;

final class TicketWindowCloseListener extends NoOpGatorWindowListener {
   private ExecutionTicketWindow window;

   TicketWindowCloseListener(ExecutionTicketWindow window) {
      this.window = window;
   }

   @Override
   public final void closing() {
      NamespaceRegistry.getNamespace("Execution Ticket").releaseName(this.window.getTitle());
   }
}
