/*
 * Renders JSpinner cells through the base spinner renderer after copying the cell spinner's
 * preferred size onto this renderer; other values go straight to the base renderer unchanged.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;


import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;

public class SpinnerCellRenderer extends app.ui.SpinnerCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public  SpinnerCellRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean selected, 
			final boolean hasFocus, 
			final int rowIndex, final int vColIndex) {

		
		if( value instanceof JSpinner  )
		{				
			setPreferredSize( ((JSpinner)value).getPreferredSize());
		}	
		
		return super.getTableCellRendererComponent(table, value, selected, hasFocus, rowIndex, vColIndex);
	}

}
