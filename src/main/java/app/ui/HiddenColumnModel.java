/*
 * Builds a column model holding every given table column in enumeration order, then hides those
 * named in the hidden list. Each hidden entry is an Integer read as a position in that original
 * order, looked up in the constructor's own full list. A position outside that list makes
 * ArrayList.get throw IndexOutOfBoundsException.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumn;

public final class HiddenColumnModel extends VisibleColumnModel {

	private static final long serialVersionUID = 1L;
	private final List columns = new ArrayList();

	public HiddenColumnModel(final Enumeration allCols, final List hiddenCols) {
		for (; allCols.hasMoreElements();) {
			final TableColumn tableColumn = (TableColumn) allCols.nextElement();
			columns.add(tableColumn);
			addColumn(tableColumn);
		}

		Iterator iterator;
		for (iterator = hiddenCols.iterator(); iterator.hasNext();) {
			final int integer;
			final TableColumn tableColumn;
			integer = ((Integer) iterator.next()).intValue();
			tableColumn = (TableColumn) columns.get(integer);
			setColumnVisible(tableColumn, false);
		}

	}
}
