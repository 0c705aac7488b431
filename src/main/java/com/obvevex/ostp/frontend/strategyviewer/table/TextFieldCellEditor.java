/*
 * Edits JTextField cells by reusing the base editor's text field and pointing it at the cell
 * field's document, so typed text goes straight into the cell's own field. Colors are copied from
 * the cell field, and the background is darkened when the row is selected.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.BaseTextFieldCellEditor;
import app.ui.DecimalField;
import app.ui.RfqWrapper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellEditor extends BaseTextFieldCellEditor {

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) {
		
		final Component component;
		// When the base editor returns something other than a JTextField, or the value is not a
		// JTextField, the component is returned untouched.
		if( (component = super.getTableCellEditorComponent(table, value, isSelected,rowIndex,vColIndex)) instanceof JTextField)
		{
			final JTextField cellEditorTextField = (JTextField)component;
			if( value instanceof JTextField)
			{
				final JTextField cellTextField = (JTextField)value;		

				cellEditorTextField.setBackground( isSelected? cellTextField.getBackground().darker():cellTextField.getBackground()   );
				cellEditorTextField.setForeground( cellTextField.getForeground());
				// Sharing the document means the editor and the cell field show and change the
				// same text, with no copying between them.
				cellEditorTextField.setDocument(cellTextField.getDocument());
				//only want to do this for the decimal fields

				if( cellEditorTextField.getDocument() instanceof DecimalField )				
				{
					RfqWrapper.selectAllOnFocus(cellEditorTextField);		              	 
				}
			}				
		}
		return component;
	}
	
}
