package com.obvevex.ostp.swing.tree;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

/**
 * TreeClickListener
 *
 * Handles clicks on the tree table.  Only clicks in the first model column
 * count: they swap the checked status of the node in that row, which also
 * modifies the filtering.
 */
final class TreeClickListener extends MouseAdapter {
	private EventTreeTable table;

	TreeClickListener(EventTreeTable table) {
		this.table = table;
	}

	@Override
	public final void mouseClicked(MouseEvent me) {
		Point p = me.getPoint();

		// determine the underlying table model: i.e., translate the X,Y
		// screen position into the original/model TreeNode2
		int row = table.rowAtPoint(p), modelCol;
		// columnAtPoint returns -1 outside any column, and getColumn(-1) then throws before the
		// row check is reached.
		int col = table.columnAtPoint(p);
		TableColumn tc = table.getColumnModel().getColumn(col);
		modelCol = tc.getModelIndex();
		// Model index 0 holds the node, so the check works wherever the column has been dragged
		// to.
		if (modelCol == 0 && row != -1) {
			TreeNode2 root;
			FilteredTableModel ftm = (FilteredTableModel)table.getModel();
			root = (TreeNode2)ftm.getElementAt(row);

			// swap the status of just this node
			table.toggleChecked(root);
		}
	}
}
