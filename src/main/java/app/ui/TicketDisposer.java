/*
 * Run on the Swing event thread after the order manager disconnects. It updates the ticket panel's
 * state and closes the window only for amend tickets.
 */
package app.ui;

final class TicketDisposer implements Runnable {
	private OrderTicketWindow ticket;
	
	TicketDisposer(final OrderTicketWindow ticket) {
		this.ticket = ticket;
	}
	@Override
	public final void run() {
		ticket.workspace.updateState();
		if (ticket.amendMode) {
			ticket.dispose();
		}
	}
}
