package app.ui;

/**
 * Deferred call that shows the contract in the context's main tree when run.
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
        this.handler.expandToInstrument(this.order);
    }
}
