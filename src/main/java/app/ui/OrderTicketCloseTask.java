package app.ui;

/**
 * Hides the owning application's order ticket, which must be non-null when this runs.
 */
final class OrderTicketCloseTask implements Runnable {
    private TraderApp owner;
    
    OrderTicketCloseTask(TraderApp appContext) {
        owner = appContext;
    }
    
    public final void run() {
        owner.orderTicket.setVisible(false);
    }
}
