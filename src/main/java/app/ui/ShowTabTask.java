package app.ui;

/**
 * Deferred table disposal queued by finish.
 */
final class ShowTabTask implements Runnable {
    private ViewerPanel            viewer0;

    ShowTabTask(final ViewerPanel viewerPanel) {
        viewer0 = viewerPanel;
    }

    @Override
    public final void run() {
        viewer0.orderTable.dispose();
    }
}
