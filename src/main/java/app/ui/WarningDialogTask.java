package app.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Displays a warning dialog over the given parent with the message and title set at construction;
 * any exception from the dialog escapes run.
 */
final class WarningDialogTask implements Runnable {
    private Component parent;
    private String message;
    private String title;
    WarningDialogTask(Component parent, String message, String title) {
        this.parent = parent;
        this.message = message;
        this.title = title;
    }

    public final void run() {
        JOptionPane.showMessageDialog(this.parent, this.message, this.title, JOptionPane.WARNING_MESSAGE);
    }    
}
