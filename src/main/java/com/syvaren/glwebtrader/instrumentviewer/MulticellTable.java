/*
 * Span-cell table for the instrument viewer that centres every cell renderer, sets per-cell
 * tooltips in compact mode, offsets row heights by the owner's rowHeightDelta and registers
 * ThemedCellRenderer for ColoredValue cells. The owner supplies compactMode, rowHeightDelta,
 * getRow and updateRowHeights. The tooltip format must be a ValuedTableFormat, because
 * prepareRenderer casts it to one.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.ColoredValue;
import app.ui.ThemedCellRenderer;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.swing.table.multicell.MultiSpanCellTable;
import com.obvevex.ostp.swing.table.multicell.SpanTableModel;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * MultiSpanCellTable used to display the content of the InstrumentViewerPanel.
 */
final class MulticellTable extends MultiSpanCellTable
{
	private static final long serialVersionUID = 1L;
	private InstrumentViewerPanel owner;
	private TableFormat format;
	
	MulticellTable(final InstrumentViewerPanel owner, final SpanTableModel theModel, final boolean fast, final boolean sort, final boolean noscroll, final int[] multiSpanColumns, final JScrollPane pane, final TableFormat tooltipFormat)
	{
		super(theModel, true, true, false, multiSpanColumns, pane);
		this.owner = owner;
		this.format = tooltipFormat;
	}
	
	@Override
	public final TableCellRenderer getCellRenderer(final int row, final int column)
	{
		final TableCellRenderer renderer = super.getCellRenderer(row, column);
		// Any renderer that is not a JButton is cast to JLabel, so a renderer of any other type
		// throws ClassCastException here.
		if(renderer instanceof JButton)
		{
			((JButton)renderer).setHorizontalAlignment(SwingConstants.CENTER);
			((JButton)renderer).setEnabled(true);
		} else
		{
			((JLabel)renderer).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel)renderer).setVisible(true);
		}
		return renderer;
	}

	@Override
	public final Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column)
	{
		final Component comp = super.prepareRenderer(renderer, row, column);
		if(owner.compactMode)
		{
			// The tooltip format is read by model column, so the view index is converted first;
			// the two differ once columns are moved.
			final int cnum = AppUtils.modelIndexOfView(getColumnModel(), column);
			if(comp instanceof JLabel)
			{
				final InstrumentRow aRow = owner.getRow(row);
				final String tooltip = ((ValuedTableFormat)format).getValueAt(aRow, cnum);
				((JLabel)comp).setToolTipText(tooltip);
			}
		}
		return comp;
	}

	@Override
	public final void setRowHeight(final int height)
	{
		// The table constructor already calls this before the owner is set; a new owner has no
		// delta and no table yet, so that first height goes through unchanged.
		if (owner == null)
		{
			super.setRowHeight(height);
			return;
		}
		// Every height set after construction grows by the owner's delta, e.g. 16 with a delta of
		// 4 gives 20, and then the owner re-applies its row heights.
		super.setRowHeight(height + owner.rowHeightDelta);
		owner.updateRowHeights();
	}

	@Override
	protected final void createDefaultRenderers()
	{
		super.createDefaultRenderers();
		// Lets ColoredValue cells be drawn by ThemedCellRenderer.
		registerRenderer(ColoredValue.class, ThemedCellRenderer.class);
	}
}
