/*
 * Runnable that disposes the viewer's order table; finish schedules it on the event thread.
 */
package app.ui;

final class ShowTabTask implements Runnable {
    private ViewerPanel            viewer;

    ShowTabTask(final ViewerPanel viewerPanel) {
        viewer = viewerPanel;
    }

    @Override
    public final void run() {
        viewer.orderTable.dispose();
    }
}
