/*
 * Renders each contract as the text the controller's dictionary describes from it and the panel's
 * history store, leaving colors, selection and focus to the default list renderer.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer.
 */
final class ContractCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 7956592822565715269L;

	private ContractListPanel panel;

	ContractCellRenderer(ContractListPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index,
			boolean iss, boolean chf) {
		Contract c;
			// A null value renders with null text instead of calling describe.
			String text = (c = (Contract) value) != null ? panel.controller.getDictionary()
				.describe(c, this.panel.store) : null;
				return super.getListCellRendererComponent(list, text, index, iss, chf);
	}
	
}
