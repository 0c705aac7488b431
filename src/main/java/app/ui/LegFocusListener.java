/*
 * When a leg's volume field gains focus, any edit in progress in that leg's execution table is
 * cancelled and its unsaved cell value is dropped; losing focus does nothing.
 */
package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.table.TableCellEditor;

final class LegFocusListener implements FocusListener
{
	private LegPanel leg;


	LegFocusListener(final LegPanel leg)
	{
		this.leg = leg;
	}


	@Override
	public final void focusLost(final FocusEvent e)
	{
		// no-op
	}


	@Override
	public final void focusGained(final FocusEvent e)
	{
		final TableCellEditor editor = leg.executionTable.getTable().getCellEditor();
		if (editor != null)
			editor.cancelCellEditing();
	}
}
