/*
 * Sends the panel's orders with the given command and queues a view refresh on the event thread
 * before and after the send.
 */
package app.ui;

import javax.swing.SwingUtilities;

final class OrderImportTask implements Runnable {
    private String command;
    final ImportOrderPanel orderPanel;

    OrderImportTask(final ImportOrderPanel panel, final String cmd) {
      this.orderPanel = panel;
      this.command = cmd;
    }

    /** {@inheritDoc} */
    public final void run() {
      // The refresh is queued with invokeLater, so it runs later on the event thread, not before
      // this line returns.
      SwingUtilities.invokeLater(new ImportStartRefreshTask(this));
      ImportOrderPanel.LOG.debug("About to send orders with command " + command);
      orderPanel.submitOrders(command);
      ImportOrderPanel.LOG.debug("Sent orders");
      ImportOrderPanel.LOG.debug("About to import file : " + orderPanel.pathField.getText());
      SwingUtilities.invokeLater(new ImportEndRefreshTask(this));
    }

}
