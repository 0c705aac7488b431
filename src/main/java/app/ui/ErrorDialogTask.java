/*
 * Displays the stored message in an error dialog over the parent; when that throws, a generic
 * dialog with the same title is shown and the message is written to the application log.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

final class ErrorDialogTask implements Runnable {
    private Component parent;
    private String message;
    private String title;
    ErrorDialogTask(Component parent, String message, String title) {
        this.parent = parent;
        this.message = message;
        this.title = title;
    }

    public final void run() {
        try {
            JOptionPane.showMessageDialog(this.parent, this.message, this.title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(Exception e) {
            JOptionPane.showMessageDialog(this.parent, "An error occured (please consult the logs for more details)", this.title, JOptionPane.ERROR_MESSAGE);
            // Logging after the generic dialog records the text that could not be displayed.
            TraderApp.logger.error(this.message);
            return;
        }
    }
}
