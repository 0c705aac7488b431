/*
 * Runnable that expands the ticket panel through setExpanded(true) when it runs.
 */
package app.ui;

final class VisibilityTask implements Runnable {
    private OrderTicketPanel owner;

    VisibilityTask(OrderTicketPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setExpanded(true);
    }
}
