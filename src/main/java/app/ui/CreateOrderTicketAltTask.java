/*
 * Runnable that asks the owning TraderApp to create an order ticket.
 */
package app.ui;

final class CreateOrderTicketAltTask implements Runnable {
    private TraderApp owner;
    
    CreateOrderTicketAltTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.createOrderTicket();
    }
}
