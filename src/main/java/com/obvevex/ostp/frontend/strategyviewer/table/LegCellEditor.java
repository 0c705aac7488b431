/*
 * Edits LegPanel cells by returning the cell value itself, both as the editor component and as the
 * edited value. While editing, it sets the table's terminateEditOnFocusLost property to false, so
 * focus leaving the table does not end the edit. Stopping or cancelling turns that property back
 * on and releases the panel from SelectionTracker.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;


import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class LegCellEditor extends javax.swing.AbstractCellEditor implements
		TableCellEditor {

	private LegPanel panel;
	private JTable table;
	

	@Override
	public boolean isCellEditable(final EventObject event) {
		
		if( event instanceof MouseEvent)
		{			
			// Any mouse event with a click count above zero starts editing, single clicks
			// included; non-mouse events always start it.
			return  (((MouseEvent)(event)).getClickCount() > 0) ;
						
		}		
		return true;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
	
		// Only the first table seen is kept, and later calls from another table still write the
		// property on that first table.
		if( this.table == null)
		{
			this.table = table;
		}
		this.table.putClientProperty("terminateEditOnFocusLost",Boolean.FALSE);
		
		panel = ((LegPanel)value);	
		panel.setCellEditor(this);
		panel.setPressed(isSelected);
	
		return panel;
	}
	
	@Override
	public Object getCellEditorValue() {
		return panel;
	}

	@Override
	public boolean stopCellEditing() {
		SelectionTracker.getInstance().release(panel);
		
		if( table != null )
		{
			table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);							
		}
		
		fireEditingStopped();
		return true;
	}

	@Override
	public void cancelCellEditing() {
		SelectionTracker.getInstance().release(panel);
		
		if( table != null )
		{
			table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		}
		
		super.cancelCellEditing();
	}

}
