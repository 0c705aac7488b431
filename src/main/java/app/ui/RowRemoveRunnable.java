/*
 * Wraps a call that rebalances the ticket's legs for one row index, so the call can run later as a
 * Runnable.
 */
package app.ui;

final class RowRemoveRunnable implements Runnable {
   private ExecutionTicketPanel ticket;
   private int rowIndex;

   RowRemoveRunnable(ExecutionTicketPanel ticket, int rowIndex) {
      this.ticket = ticket;
      this.rowIndex = rowIndex;
   }

   @Override
   public final void run() {
      this.ticket.rebalanceLegs(this.rowIndex);
   }
}
