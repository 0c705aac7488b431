/*
 * On any property change event it receives, hides the dialog and resets the option pane's value to
 * UNINITIALIZED_VALUE; the app argument is not kept.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DialogCloseListener2 implements PropertyChangeListener {
    private final JDialog dialog;
    private final JOptionPane optionPane;

    public DialogCloseListener2(TraderApp app, JDialog dialog, JOptionPane optionPane) {
        this.dialog = dialog;
        this.optionPane = optionPane;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        dialog.setVisible(false);
        // A value change event fires only when the value differs, so this reset lets the same
        // choice fire again later.
        optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
