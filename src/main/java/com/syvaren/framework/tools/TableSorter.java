package com.syvaren.framework.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of another model sorted on one column. The sorting status of the
 * column is 1 (ascending), -1 (descending) or 0 (rows in the order of the model); a click on a
 * header of the table given to setTableHeader moves that column to the next status.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	/**
	 * Source of the rows. This sorter listens to it and rebuilds its view on every change it
	 * reports.
	 */
	private TableModel model;

	// view row -> model row
	private Integer[] viewToModel = new Integer[0];

	private int sortingColumn = -1;

	private int sortingStatus = 0;

	public TableSorter(TableModel model) {
		this.model = model;
		// Registering before the first sort means every later change of the model re-sorts the
		// view.
		model.addTableModelListener(this);
		sort();
	}

	/**
	 * Clicks on a column of this header change the sorting of that column.
	 */
	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = header.columnAtPoint(e.getPoint());
				if (column == -1) {
					return;
				}
				int modelColumn = header.getColumnModel().getColumn(column).getModelIndex();
				// 0 -> 1 -> -1 -> 0 on the same column; another column starts ascending.
				int status = (modelColumn == sortingColumn) ? sortingStatus : 0;
				status = (status == 0) ? 1 : (status == 1 ? -1 : 0);
				setSortingStatus(modelColumn, status);
			}
		});
	}

	public void setSortingStatus(int column, int status) {
		sortingColumn = column;
		sortingStatus = status;
		sort();
	}

	private void sort() {
		// The mapping starts again from model order each time, so a status of 0, or a column out
		// of range, shows the rows as the model holds them.
		viewToModel = new Integer[model.getRowCount()];
		for (int i = 0; i < viewToModel.length; i++) {
			viewToModel[i] = new Integer(i);
		}
		if (sortingStatus != 0 && sortingColumn >= 0 && sortingColumn < model.getColumnCount()) {
			// Arrays.sort on objects is stable, so rows with equal values keep their model order.
			Arrays.sort(viewToModel, new Comparator() {
				public int compare(Object a, Object b) {
					Object va = model.getValueAt(((Integer) a).intValue(), sortingColumn);
					Object vb = model.getValueAt(((Integer) b).intValue(), sortingColumn);
					int res;
					// Empty cells come first; values of one comparable class compare naturally,
					// any others by their text.
					if (va == null || vb == null) {
						// A null against a value gives 0 - 1 = -1, so empty cells lead when
						// ascending. Multiplied by -1, they trail when descending.
						res = (va == null ? 0 : 1) - (vb == null ? 0 : 1);
					} else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
						res = ((Comparable) va).compareTo(vb);
					} else {
						res = va.toString().compareTo(vb.toString());
					}
					// Only 1 or -1 reach here, since status 0 skips the sort; -1 reverses every
					// comparison.
					return res * sortingStatus;
				}
			});
		}
		// Fired after every rebuild, even an unsorted one, because the row count may have changed
		// with the model.
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		sort();
	}

	public int getRowCount() {
		return viewToModel.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		// A view row is turned into its model row; columns are never reordered.
		return model.getValueAt(viewToModel[row].intValue(), column);
	}
}
