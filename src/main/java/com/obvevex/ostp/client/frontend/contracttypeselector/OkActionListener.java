/*
 * Collects the result holders for the table's selected rows into the list showDialog returns, then
 * closes the dialog; with no row selected it shows a prompt and keeps the dialog open.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class OkActionListener implements ActionListener {
	private ContractTypeSelector selector;
	private JDialog dialog;
	private List selected;

	OkActionListener(final ContractTypeSelector selector, final JDialog dialog, final List selected) {
		this.selector = selector;
		this.dialog = dialog;
		this.selected = selected;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final List rslt = new ArrayList();
		// No sorter is set on the table, so view row indices map straight to indices in results.
		final int[] idxs = selector.resultTable.getSelectedRows();
		{
			for (final int idx : idxs) {
				rslt.add(selector.results.get(idx));
			}
		}
		if (rslt.isEmpty()) {
			JOptionPane.showMessageDialog(dialog, "Please Select contract types to add");
		} else {
			selected.addAll(rslt);
			dialog.dispose();
		}
	}
}
