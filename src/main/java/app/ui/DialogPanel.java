/*
 * Base for search panels shown inside a JDialog. A subclass builds its fields, adds the panel
 * returned by createButtonPanel and supplies getCriteria. The buttons record OK or CANCELLED in
 * result and hide the dialog, so the caller reads getResult once the dialog closes.
 */
package app.ui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class DialogPanel extends JPanel {
    private static final long serialVersionUID = -4696071655771383399L;
    final JDialog dialog;
    /**
     * Starts as NONE and stays NONE if the dialog closes without either button being pressed.
     */
    int result;
    private JButton okButton;
    private JButton cancelButton;

    public abstract SearchCriteria2 getCriteria();

    public DialogPanel(JDialog dialog) {
        result = DialogResult.NONE;
        this.dialog = dialog;
    }

    protected final JPanel createButtonPanel() {
        // Three equal cells: Cancel, an empty label as a spacer, then OK.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
        buttonPanel.setBorder(new EmptyBorder(2, 2, 5, 2));
        cancelButton = new JButton("Cancel");
        okButton = new JButton("OK");
        DialogButtonListener dialogButtonListener = new DialogButtonListener(this);
        cancelButton.addActionListener(dialogButtonListener);
        okButton.addActionListener(dialogButtonListener);
        buttonPanel.add(cancelButton);
        buttonPanel.add(new JLabel());
        buttonPanel.add(okButton);
        return buttonPanel;
    }

    public final void setOkEnabled(boolean okEnabled) {
        // The button is null until createButtonPanel runs, so an earlier call does nothing.
        if (okButton != null) {
            okButton.setEnabled(okEnabled);
        }
    }

    protected final int getResult() {
        return result;
    }
}
