package app.ui;

final class ButtonStateUpdater implements Runnable {
    private ImportOrderPanel orderPanel;

    ButtonStateUpdater(final ImportOrderPanel panel) {
        orderPanel = panel;
    }

    /** {@inheritDoc} */
    public final void run() {

      int[] sendRows;
      int sendRow;
      boolean selected = false;
      boolean sent = false;
      boolean hasOrders = false;
      boolean hasSelectedItem = false;
      boolean hasMultipleSelectedItems = false;

      // See if we have any orders in the panel
      if (orderPanel.tableModel != null && orderPanel.tableModel.getOrderCount() != 0) {
        hasOrders = true;

        // See if any rows are selected in the panel
        int count = orderPanel.orderTable.getSelectedRowCount();
        if (count == 0) {
          selected = false;
          sent = false;
          hasSelectedItem = false;
          hasMultipleSelectedItems = false;
        } else {
          // This flag is true only when exactly one row is selected, despite its name; the Ticket
          // button relies on that.
          hasMultipleSelectedItems = (count == 1);
          selected = true;
          hasSelectedItem = true;
          sent = false;

          // See if any selected rows have already been sent
          sendRows = orderPanel.orderTable.getSelectedRows();
          for (int i = 0; i < sendRows.length; i++) {
            sendRow = sendRows[i];
            // A single sent row among the selection is enough to disable the "selected" actions.
            if (orderPanel.tableModel.isSent(sendRow)) {
              sent = true;
            }
          }
        }
      }

      // Set states of 'Send', 'Send Selected', 'Book'
      // and 'Book Selected' buttons

      // A button is enabled if and only if all of the following conditions hold:
      // 1. No rows have any validation errors
      // 2. No orders are already being sent
      // 3. Relevant rows exist
      // 4. Relevant rows have not been sent already

      // Set state of 'Send' button
      orderPanel.sendButton.setEnabled(!orderPanel.hasRowErrors & !orderPanel.sendInProgress & hasOrders && orderPanel.tableModel.hasUnsentRows());

      // Set state of 'Send Selected' button
      orderPanel.sendSelectedButton.setEnabled(!orderPanel.hasRowErrors & !orderPanel.sendInProgress & selected & !sent);

      // Set state of 'Book' and 'Book Selected' buttons
      if (orderPanel.userSettings.BOOK_ORDERS) {
        orderPanel.bookButton.setEnabled(!orderPanel.hasRowErrors & true
            & !orderPanel.sendInProgress & hasOrders && orderPanel.tableModel.hasUnsentRows());

        orderPanel.bookSelectedButton.setEnabled(!orderPanel.hasRowErrors & !orderPanel.sendInProgress & selected & !sent
            & hasSelectedItem);
      }

      // Import button enabled as long as something has been entered into path
      orderPanel.importButton.setEnabled(!orderPanel.sendInProgress & (orderPanel.pathField.getText() != null
          && !orderPanel.pathField.getText().equals("")));

      // Close button is enabled if no orders are being sent.
      orderPanel.closeButton.setEnabled(!orderPanel.sendInProgress);

      // Ticket button enabled when there are no row errors and
      // exactly one row is selected
      orderPanel.orderTicketButton.setEnabled(!orderPanel.hasRowErrors & hasMultipleSelectedItems);

    }

}
