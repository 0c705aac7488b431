package app.ui;

import java.util.Vector;

/**
 * Row 0 is treated as the header by CsvReportWriter; each element is a Vector of String cells.
 */
public final class TableData extends Vector
{
	private static final long serialVersionUID = 929045955147548067L;

	private final int columnCount;
	private Vector currentRow = null;

	public TableData(int columnCount)
	{
		this.columnCount = columnCount;
	}

	/**
	 * An unfinished row is committed before a new one starts, so startRow twice never loses cells.
	 */
	public final void startRow()
	{
		if(currentRow != null)
		{
			endRow(); // add the pending row first
		}
		currentRow = new Vector(columnCount);
	}

	public final void addCell(String value)
	{
		// startRow must be called first; otherwise currentRow is null.
		currentRow.addElement(value);
	}

	// inserts at the given column, padding with empty cells
	public final void setCell(String value, int col)
	{
		// Example: size 1, col 3 adds two "" cells, then inserts at 3, giving size 4.
		while(col > currentRow.size())
		{
			currentRow.addElement("");
		}

		currentRow.insertElementAt(value, col);
	}

	// terminates row and adds to supertypem and empties fields
	public final void endRow()
	{
		// pad missing elements
		if(currentRow.size() < columnCount)
		{
			// empty cells up to the last column in a row
			setCell("", columnCount - 1);
		}
		addElement(currentRow); // to super
		// clear private
		this.currentRow = null;
	}
	
	/**
	 * Fills gaps with blank rows of columnCount cells, then inserts the current row at pos and
	 * clears it.
	 */
	public final void insertRow(int pos)
	{
		// add enough rows so pos is there
		while(pos > size())
		{
			Vector row = new Vector(columnCount);
			// empty cells for missing cols
			while(columnCount > row.size())
			{
				row.addElement("");
			}
			addElement(row);
		}

		// pad missing elements in current row
		if(currentRow.size() < columnCount)
		{
			// empty cells up to the last column in a row
			setCell("", columnCount - 1);
		}
		// now all rows filled up with cols, insert currentRow
		insertElementAt(currentRow, pos);
		// clear private
		this.currentRow = null;
	}
}
