/*
 * Glazed Lists TableFormat for the position table. A fixed array of 26 column titles sets the
 * column count and names, and a static map built from that array turns a title back into its
 * index. These indexes match the column switches in PositionNode, so a title's position in the
 * array decides which row method feeds it. getColumnValue expects every row object to be a
 * TreeNode2.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.HashMap;
import java.util.Map;

public final class PositionColumnFormat implements TableFormat {

	// IMPORTANT: do NOT change the order of these 'constants' as their indexes are hard-coded in multiple locations.
	//            When adding a new column you should add it at the end of the array.
	private static final String[] COLUMN_NAMES = {
			"Account",
			"Exchange",
			"Instrument",
			"Maturity",
			"Strike",
			"FPC",
			"Buy Qty",
			"Sell Qty",
			"Net Qty",
			"Realised ticks",
			"Realised P+L",
			"Mid Unrealised ticks",
			"Ltp Unrealised ticks",
			"Mid Unrealised P+L",
			"Ltp Unrealised P+L",
			"Market Bid",
			"Market Ask",
			"Last Traded",
			"Mid Price",
			"Currency Realised P+L",
			"Mid Currency Unrealised P+L",
			"Ltp Currency Unrealised P+L",
			"Currency",
			"Avg Buy Price",
			"Avg Sell Price",
			"Avg Price"};


	/**
	 * Filled once at class load from COLUMN_NAMES, mapping each title to its array index; for
	 * example "Net Qty" maps to 8. The capacity of 28 is above the 26 entries.
	 */
	private static Map columnIndexByName = new HashMap(28);
	static {
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			columnIndexByName.put(COLUMN_NAMES[i], Integer.valueOf(i));
		}
	}

	/**
	 * Returns -1 for a title that is not in the list, including null, because a missing key yields
	 * null from the map.
	 */
	public static int indexOfColumn(final String columnName) {
		int index = -1;
		final Integer tmp = (Integer) columnIndexByName.get(columnName);
		if (tmp != null) {
			index = tmp.intValue();
		}
		return index;
	}

	@Override
	public final String getColumnName(int columnIndex) {
		// An index out of range, negative or 26 and above, gives "UNKNOWN" instead of throwing.
		if (columnIndex >= 0 && columnIndex < COLUMN_NAMES.length) {
			return COLUMN_NAMES[columnIndex];
		} else {
			return "UNKNOWN";
		}
	}

	@Override
	public final int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public final Object getColumnValue(Object baseObject, int columnIndex) {
		final TreeNode2 PositionNode = (TreeNode2) baseObject;

		// Column 0 returns the node itself rather than its text, so that cell receives the whole
		// tree node. Every other column asks the node for its own column value.
		if (columnIndex == 0) {
			return PositionNode;
		} else {
			return PositionNode.getColumnValue(columnIndex);
		}
	}
}
