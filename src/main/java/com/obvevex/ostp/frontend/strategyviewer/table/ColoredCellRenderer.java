/*
 * Renders ColoredValue cells with the base renderer, then for selected rows applies the value's
 * foreground and a darker copy of its background, and always shows the value's text as the
 * tooltip.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.BaseCellRenderer;
import app.ui.ColoredValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class ColoredCellRenderer extends BaseCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public  ColoredCellRenderer()
	{
		
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
					
			final Color background;		
			final Color foreground;		
			final ColoredValue coloredValue;
			// The unchecked cast means a null value fails with NullPointerException and any other
			// type with ClassCastException.
			background = (coloredValue = (ColoredValue)value).getBackground();
			
			foreground = ((ColoredValue) value).getForeground();

			super.getTableCellRendererComponent(table,value, isSelected, hasFocus, row, column);

			// Unselected cells keep the colors the base renderer set.
			if (isSelected) {
				setForeground(foreground);
				setBackground(background.darker());
			}
			
			setToolTipText(coloredValue.getText());

			return this;
		}
}
