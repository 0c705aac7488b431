/*
 * Adapts TopPanelListener to the order ticket: each selection change reported to it, such as by
 * the DestinationPanel built in OrderTicketTopPanel, calls the ticket's refreshSelection.
 */
package app.ui;

final class TopPanelCallback implements TopPanelListener {
    
    private OrderTicketPanel ticketContext;
    
    TopPanelCallback(OrderTicketTopPanel panel, OrderTicketPanel ticketContext) {
        super();
        this.ticketContext = ticketContext;
    }

    /**
     * Forwards a selection change to the order ticket.
     */
    @Override
    public final void onSelectionChanged() {
        ticketContext.refreshSelection();
    }
    
}
