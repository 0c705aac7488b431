/*
 * Edits JComboBox cells by using the cell's own combo box as the editor, darkening it when
 * selected and giving it a LegViewerComboBoxUI.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.ComboBoxCellEditor;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.plaf.ComboBoxUI;

public class LegComboCellEditor extends ComboBoxCellEditor {

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) {
		JComboBox comboBox;
		super.getTableCellEditorComponent(table, value,
				isSelected, rowIndex, vColIndex 		);	
		
		comboBox = (JComboBox)value;
		if (isSelected) {
			comboBox.setBackground(comboBox.getBackground().darker());
		}
		// The UI is built after darkening, so its arrow button and list pick up the current
		// background.
		comboBox.setUI(  (ComboBoxUI) LegViewerComboBoxUI.createUI(comboBox));
		return comboBox;
	}
	
	

}
