/*
 * Closes the dialog holding a progress-cancel panel when its Cancel button is pressed;
 * ProgressCancelPanel registers it next to the caller's own listener.
 */
package app.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

final class CancelButtonListener implements ActionListener
{
    private ProgressCancelPanel panel;

    /**
     * Store reference to panel
     */
    CancelButtonListener(ProgressCancelPanel p)
    {
        panel = p;
    }

    /**
     * Dispose the dialog that the panel is contained within.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Container dialog;
        // Looks up the nearest enclosing JDialog; if the panel sits in no dialog, the press does
        // nothing.
        if ((dialog = SwingUtilities.getAncestorOfClass(JDialog.class, panel)) != null)
        {
            ((JDialog) dialog).dispose();
        }
    }

}
