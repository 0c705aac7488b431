package com.obvevex.ostp.swing.tree;

import app.ui.AppUtils;
import app.ui.ColoredValue;
import app.ui.StripedCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * EventTreeCellRenderer.
 *
 * Striped-row renderer for tree nodes that delegates to the node's own
 * column value.  A ColoredValue is rendered with its colors; any other
 * value is shown as text.
 *
 * @see StripedCellRenderer
 */
public final class EventTreeCellRenderer extends StripedCellRenderer {
	private static final long serialVersionUID = -2248228849667395118L;

	/**
	 * The Table.
	 */
	private EventTreeTable table;

	/**
	 * Construct a new renderer for the specified table.
	 */
	public EventTreeCellRenderer(EventTreeTable table) {
		super(Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE);

		// Fails at construction time instead of on the first paint.
		AppUtils.requireNonNull(table);

		this.table = table;
	}

	/**
	 * use the TreeItemUI because we need rendering tree check-boxes.
	 */
	@Override
	public final void updateUI() {
		// The superclass updateUI is replaced, so each look and feel change installs a fresh
		// TreeItemUI.
		super.setUI(new TreeItemUI());
	}

	/**
	 * Render the node's value for the model column of the given cell.
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, focused, row, column);

		// value is the node itself (see InstitutionAccountTableFormat), and the cell text comes
		// from its model column.
		final int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
		TreeNode2 node = (TreeNode2) value;
		Object cellValue = node.getColumnValue(modelColumn);

		if (cellValue instanceof ColoredValue) {
			renderCell((ColoredValue) cellValue, table, selected);
		} else {
			// A null column value throws NullPointerException here.
			setText(cellValue.toString());
		}

		super.setHorizontalAlignment(SwingConstants.LEADING);

		return this;
	}

	final JTable getTable() {
		return table;
	}
}
