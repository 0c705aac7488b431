package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.swing.table.multicell.SpanTableModel;

import java.util.Set;

/**
 * SpanTableModel whose cell value is the text of the selected columns up to the given column.
 */
final class ColumnTextModel extends SpanTableModel
{
	private static final long serialVersionUID=1L;
	private TableFormat format;
	private InstrumentViewerPanel owner;
	
	ColumnTextModel(final InstrumentViewerPanel owner, final EventList src, final TableFormat format, final TableFormat tooltipFormat)
	{
		super(src, format);
		this.owner = owner;
		// The tooltip format is the one used for cell text; the format passed to super is only for
		// the base model.
		this.format = tooltipFormat;
	}

	@Override
	public final Object cellValue(final int rowIndex, final int colIndex)
	{
		String value = null;
		// The read lock is taken before reading the selected indexes and the rows, and is always
		// released in finally.
		owner.sourceRows.getReadWriteLock().readLock().lock();
		final Set columns = owner.getSelectedRowIndexes();
		try
		{
			// Check that the row index is in range
			if(rowIndex < owner.sourceRows.size())
			{
				StringBuilder buf = null;
				// Selected columns from 0 up to colIndex are joined in order. For example, with
				// {1,3} selected and colIndex 3, the text of columns 1 and 3 is appended.
				for(int i = 0; i <= colIndex; i++)
					if(columns.contains(i)) // Check that the column index is one of the column's indexes
					{
						if(buf == null) buf = new StringBuilder();
						// A LabelRow contributes no text, but it still creates the buffer, so it
						// can yield an empty string.
						if(!(owner.sourceRows.get(rowIndex) instanceof LabelRow))
						{
							// The view index is converted to a model index before the format is
							// asked for a value.
							final int cnum = owner.table.convertColumnIndexToModel(i);
							buf.append(format.getColumnValue(owner.sourceRows.get(rowIndex), cnum));
						}
					}
				if(buf != null) value = buf.toString();
			}
		} finally
		{
			owner.sourceRows.getReadWriteLock().readLock().unlock();
		}
		// Don't return empty rows
		if(value != null && value.toString().length() == 0) value = null;
		return value;
	}
}
