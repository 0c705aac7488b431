package com.syvaren.glprobe.protocols.fix.gui.interfaces;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with fixed column names and a number of rows set by the caller, filled cell by cell;
 * the cells are read only.
 */
public class MyTableModel extends AbstractTableModel {

	private String[] columnNames;

	private Object[][] data;

	/**
	 * @param columnNames String[]: names of the columns
	 * @param rows int: number of rows, all empty
	 */
	public MyTableModel(String[] columnNames, int rows) {
		this.columnNames = columnNames;
		// Each row gets one cell per column name; 0 rows gives an empty table.
		this.data = new Object[rows][columnNames.length];
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// No isCellEditable override, so AbstractTableModel keeps every cell read only.
		return data[row][column];
	}

	/**
	 * Writes a cell; the table is told of the change by fireTableDataChanged.
	 */
	public void setDataAt(Object value, int row, int column) {
		// Nothing is fired here, so a caller writing several cells can fire once after the last
		// one.
		data[row][column] = value;
	}

	/**
	 * Empties every cell, keeping the number of rows.
	 */
	public void clearTable() {
		// A new array empties the cells at once; the row count stays that of the old one.
		data = new Object[data.length][columnNames.length];
		fireTableDataChanged();
	}

	/**
	 * Changes the number of rows; every cell is emptied.
	 */
	public void setDataSize(int rows) {
		data = new Object[rows][columnNames.length];
		fireTableDataChanged();
	}
}
