/*
 * Single action listener for all four buttons of a CheckListDialog, telling them apart by
 * comparing the event source with the dialog's button fields.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

final class ButtonHandler implements java.awt.event.ActionListener {
	
	private CheckListDialog dialog = null;

	ButtonHandler(CheckListDialog dialog) {
	
		this.dialog = dialog;
	
	} // ButtonHandler

	public final void actionPerformed(final ActionEvent event) {
		
		if (event.getSource() == this.dialog.cancelButton) {
			// Closing without Apply leaves notApplied true, so the caller sees the dialog as
			// cancelled.
			this.dialog.dispose();
		}
		else if (event.getSource() == this.dialog.applyButton) {
			// Apply needs at least one checked value; otherwise it shows an error and keeps the
			// dialog open.
			if (this.dialog.getSelectedValues().size() == 0) {
				AppUtils.showMessage(this.dialog, "Please select a minumum of one value", 
				"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			this.dialog.notApplied = false;
			this.dialog.dispose();
		}
		else if (event.getSource() == this.dialog.selectAllButton) {
			final CheckItem[] items = this.dialog.items;
			for (CheckItem item: items) {
				item.setSelected(true);
			}
			// The list draws from each item's flag, so a repaint is enough to show the change.
			this.dialog.repaint();
		}
		else if (event.getSource() == this.dialog.deselectAllButton) {
			final CheckItem[] items = this.dialog.items;
			for (CheckItem item: items) {
				item.setSelected(false);
			}
			this.dialog.repaint();
		}
		
		
	} // actionPerformed

} // ButtonHandler
