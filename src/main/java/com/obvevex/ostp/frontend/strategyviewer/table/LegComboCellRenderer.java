/*
 * Renders JComboBox cells through the base combo renderer, darkening the returned box when its row
 * is selected and installing a LegViewerComboBoxUI on it.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.ComboBoxCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.plaf.ComboBoxUI;

public class LegComboCellRenderer extends ComboBoxCellRenderer {

	private static final long serialVersionUID = 1L;

	public LegComboCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		final JComboBox comboBox;		
		
		// The cast assumes the base renderer returns a JComboBox.
		comboBox = (JComboBox)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);		

		if (isSelected) {
			comboBox.setBackground(comboBox.getBackground().darker());
		}
		// A new UI object is installed on every render call and captures whatever background the
		// box has at that moment.
		comboBox.setUI(  (ComboBoxUI) LegViewerComboBoxUI.createUI(comboBox));
		return comboBox;
	}
}
