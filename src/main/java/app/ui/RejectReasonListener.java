/*
 * When a reject reason is chosen, clears the free-text field and enables it only if the chosen
 * reason's key is empty.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class RejectReasonListener implements ActionListener {
	private RejectReasonPanel owner;
	RejectReasonListener(RejectReasonPanel owner) { this.owner = owner; }
    @Override
    public final void actionPerformed(ActionEvent e) {
		// The source must be a JComboBox holding NamedValue items, as RejectReasonPanel sets up.
		JComboBox source = (JComboBox)e.getSource();
		NamedValue selectedReason = (NamedValue) source.getSelectedItem();
		owner.textField.setText("");
		owner.textField.setEnabled(selectedReason.getKey().isEmpty());
    }
}
