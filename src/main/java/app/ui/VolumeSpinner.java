/*
 * A volume spinner that, after each step up or down, cancels any cell edit in progress in its
 * leg's execution table and drops the unsaved value.
 */
package app.ui;

import javax.swing.table.TableCellEditor;

final class VolumeSpinner extends NumericSpinner
{
	private LegPanel owner;


	VolumeSpinner(final LegPanel leg, final LegInputListener listener, final String label)
	{
		super(listener, label);
		this.owner = leg;
	}


	@Override
	protected final void adjust(final boolean upOrDown, final boolean alt)
	{
		super.adjust(upOrDown, alt);
		final TableCellEditor editor = owner.executionTable.getTable().getCellEditor();
		if (editor != null)
			editor.cancelCellEditing();
	}
}
