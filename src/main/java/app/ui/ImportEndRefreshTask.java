/*
 * Refreshes the import panel's view on the event thread once an import task has sent its orders.
 */
package app.ui;

final class ImportEndRefreshTask implements Runnable {
    private OrderImportTask task;

    ImportEndRefreshTask(final OrderImportTask task) {
      this.task = task;
    }

    /** {@inheritDoc} */
    public final void run() {
		  task.orderPanel.refreshView();
    }
}
