package app.ui;

import com.obvevex.ostp.swing.tree.TreeNode2;

/**
 * A row of a tree table that, besides its column values, gives the text shown for a column
 * (the full label, used where a cell's value alone is too short, such as tooltips).
 */
public interface ColumnLabelProvider extends TreeNode2 {

	/**
	 * Returns the display text of the given model column, or null when the column is empty.
	 */
	String getColumnLabel(int column);
}
