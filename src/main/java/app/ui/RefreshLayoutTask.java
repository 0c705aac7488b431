/*
 * Runnable that calls the ticket panel's refreshLayout, for posting to a later run.
 */
package app.ui;

final class RefreshLayoutTask implements Runnable {
    private OrderTicketPanel owner;

    RefreshLayoutTask(OrderTicketPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refreshLayout();
    }
}
