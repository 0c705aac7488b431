/*
 * Renders JTextField cells with the base text-field renderer, then copies the cell field's
 * foreground and background, darkening the background when the row is selected.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.BaseTextFieldCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellRenderer extends BaseTextFieldCellRenderer {
	
	private static final long serialVersionUID = 1L;

	public TextFieldCellRenderer()
	{
		super();
	}	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		final Component component;
		// Colors are applied only when the base returns this renderer type and the value is a
		// JTextField; otherwise the base component is returned as it is.
		if( (component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)) instanceof TextFieldCellRenderer
				 && value instanceof JTextField)
		{
			final TextFieldCellRenderer cellRenderer;
			final JTextField textField = (JTextField)value;
			
			(cellRenderer = (TextFieldCellRenderer)component).setBackground(isSelected?textField.getBackground().darker():textField.getBackground() );
			cellRenderer.setForeground(textField.getForeground());				
		
			
		}
			
		return component;
	}	

}
