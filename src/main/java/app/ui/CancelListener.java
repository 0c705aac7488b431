package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/** Action listener that closes the calendar dialog without a selection. */
final class CancelListener implements ActionListener
{
    // Fields
    private JDialog dialog;
    private ValidityComboBox owner;

    // Constructor
    CancelListener(ValidityComboBox owner, JDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    // Public methods
    /** Close the calendar dialog and return focus to the owner. */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Closes the dialog without touching the owner's validity, so the previous selection
        // stays.
        this.dialog.dispose();
        // Focus goes back to the combo box that opened the dialog.
        this.owner.requestFocusInWindow();
    }
}
