/*
 * Cancel-button handler for the good-till-date calendar dialog: it discards the dialog without
 * touching the combo's selection or date, then hands focus back to the validity combo box.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * ActionListener for ValidityComboBox2
 * Closes the dialog and then resets UI focus.
 *
 */
final class CloseDialogListener implements ActionListener {
	
    private JDialog dialog;
    private ValidityComboBox2 combo;

    CloseDialogListener(ValidityComboBox2 combo, JDialog dialog) {
    	this.combo = combo;
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        combo.requestFocusInWindow();
    }

}
