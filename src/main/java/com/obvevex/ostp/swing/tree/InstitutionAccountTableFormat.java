package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.gui.TableFormat;

/**
 * InstitutionAccountTableFormat.
 *
 * This is a very lightweight table format because the TreeNode2 classes
 * self-describe: the column value is the TreeNode2 itself.
 *
 * See tree classes -- especially AccountNode and InstitutionNode -- for column
 * definitions.
 */
public final class InstitutionAccountTableFormat implements TableFormat {
	/**
	 * There is only 1 column.
	 */
	@Override
	public final int getColumnCount() {
		return 1;
	}

	/**
	 * This new column name is "Institution/Account".
	 */
	@Override
	public final String getColumnName(int column) {
		// The same name is returned for any column index.
		return "Institution/Account";
	}

	/**
	 * Return the column value as per TreeNode2 logic.
	 */
	@Override
	public final Object getColumnValue(Object baseObject, int column) {
		// Every column returns the node itself, so the renderer and comparators get the whole node
		// and read column values from it.
		return (TreeNode2) baseObject;
	}
}
