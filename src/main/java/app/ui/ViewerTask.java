package app.ui;

/**
 * Deferred call that hands the order to the context's handle method when run.
 */
final class ViewerTask implements Runnable {
    private Contract order;
    private TreeContext handler;

    ViewerTask(TraderApp app, TreeContext handler, Contract order) {
        super();
        this.handler = handler;
        this.order = order;
    }

    @Override
    public final void run() {
        this.handler.handle(this.order);
    }
}
