/*
 * Runnable that asks the owning TraderApp to create an order ticket.
 */
package app.ui;

final class CreateOrderTicketTask implements Runnable {
    private TraderApp owner;
    
    CreateOrderTicketTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.createOrderTicket();
    }
}
