/*
 * Swing panel base whose subclasses decide how a message string is shown.
 */
package app.ui;

import javax.swing.JPanel;

public abstract class MessagePanel extends JPanel {
    private static final long serialVersionUID = -4896417634256660783L;

    public abstract void showMessage(String message);
}
