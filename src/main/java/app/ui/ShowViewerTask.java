/*
 * Shows the message viewer over its owner on the event thread and brings it to the front.
 */
package app.ui;

final class ShowViewerTask implements Runnable {
    private MessageViewerDialog dialog;

    ShowViewerTask(final MessageViewerDialog dialog) {
      this.dialog = dialog;
    }

    public final void run() {
      dialog.setLocationRelativeTo(dialog.owner);
      dialog.setVisible(true);
      dialog.setAutoRequestFocus(false);
      dialog.toFront();
    }
}
