package app.ui;

/**
 * Makes the owning application's order ticket visible; it must exist when run.
 */
final class OrderTicketOpenTask implements Runnable {
    private TraderApp owner;
    
    OrderTicketOpenTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.orderTicket.setVisible(true);
    }
}
