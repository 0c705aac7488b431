/*
 * Refreshes the import panel's view on the event thread as an import task starts sending its
 * orders.
 */
package app.ui;

final class ImportStartRefreshTask implements Runnable {
    private OrderImportTask task;

    ImportStartRefreshTask(final OrderImportTask task) {
      this.task = task;
    }

    /** {@inheritDoc} */
    public final void run() {
		  task.orderPanel.refreshView();
    }
}
