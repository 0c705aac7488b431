/*
 * Table format for a two-column Name/Value table built from NameValueRow objects. Column 0 shows
 * the row's name, and every other index shows its value.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

public final class ColumnFormat implements TableFormat {

	private static final String[] columnNames = new String[]{"Name", "Value"};

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public final Object getColumnValue(Object object, int column) {
		NameValueRow row = (NameValueRow) object;

		if (column == 0) {
			return row.getName();
		}

		return row.getValue();
	}


}
