package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.ThemedCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer drawing a dashed border on the cells of the current drop target row.
 */
final class HighlightCellRenderer extends ThemedCellRenderer
{
	private static final long serialVersionUID = 1L;
	private InstrumentViewerPanel owner;


	/**
	 * Sets up the dashed border if there is a drop target and it is the current row.
	 */
	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int rowIndex, final int colIndex)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);

		// Only cells in the drop target's row get a border. isHighlighted chooses between the
		// highlight and outline styles.
		if(owner.dropTarget != null&&owner.dropTarget.getDropRow() == rowIndex)
		{
			final int cnum = AppUtils.modelIndexOfView(owner.table.getColumnModel(), colIndex);
			// Is filler column ..
			if (!owner.selectedRowIndexes.contains(cnum))
			{
				// Columns that are not among the selected indexes always get the border.
				setBorder(owner.dropTarget.isTransferAllowed() ? InstrumentViewerPanel.dashedHighlight : InstrumentViewerPanel.dashedOutline);
			}
			// Otherwise only cells whose span covers a single column get the border
			else
			{
				// A selected column gets the border only when its span starts and ends at the same
				// column. A null span gets no border.
				final int[] span = owner.multiCellModel.getSpanRange(colIndex, rowIndex);
				if (span != null && span.length == 2 && span[0] == span[1])
					setBorder(owner.dropTarget.isTransferAllowed() ? InstrumentViewerPanel.dashedHighlight : InstrumentViewerPanel.dashedOutline);
			}
		}

		// Returns this renderer, not the result of the super call.
		return this;
	}

	HighlightCellRenderer(final InstrumentViewerPanel owner)
	{
		super();
		this.owner = owner;
	}
}
