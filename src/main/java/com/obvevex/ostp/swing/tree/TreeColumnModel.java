package com.obvevex.ostp.swing.tree;

import app.ui.VisibleColumnModel;

import javax.swing.table.TableColumn;

final class TreeColumnModel extends VisibleColumnModel {
	/**
	 * The table argument is not kept.
	 */
	TreeColumnModel(EventTreeTable table) {
	}

	/**
	 * Returns <code>false</code> for <code>column.modelIndex == 0</code>;
	 * otherwise defers to the superclass.
	 */
	@Override
	public final boolean isColumnMovable(TableColumn column) {
		// Model column 0 shows the tree and its checkboxes, so it stays in place.
		if (column.getModelIndex() == 0) {
			return false;
		}

		return super.isColumnMovable(column);
	}
}
