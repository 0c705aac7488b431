/*
 * Tree table whose rows are a FilterList over a source list, with per-column value filters driven
 * from the header. Each filterable column gets a ColumnFilterRenderer that serves as both header
 * renderer and header value, and this table listens to it and forwards each change to the
 * ColumnSelectionMatcher. Filter sets of FilterValueCheckBox objects are kept per model column and
 * can be reset, exported as ColumnFilters and restored. Model updates on checked root rows are
 * widened to cover the rows below them before the normal update runs.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.clientserver.settings.ColumnFilters;
import com.obvevex.ostp.swing.tree.EventTreeTable;
import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class FilterableTable extends EventTreeTable implements FilterChangeListener {

	private static final long serialVersionUID = -2256147990151896609L;

	private final String selectKey = new String("");;

	/**
	 * One set per model column; null means no filter values have been built for that column.
	 */
	private Set[] columnFilters;

	protected int[] columnCounts;

	protected boolean[] columnDirty;

	protected ColumnHeaderListener headerListener;

	private HashSet plainColumns;

	protected ColumnSelectionMatcher filterEditor2;

	/**
	 * The capacity only presizes the list; one entry is added per filterable column.
	 */
	private List headerRenderers = new ArrayList(89);

	private TableHeaderSorter sorter;

	public final TableHeaderSorter getSorter() {
		return this.sorter;
	}

	private final EventList source;

	public FilterableTable(EventList source, ColumnSelectionMatcher filterEditor, TableFormat format, int[] plainColumns) {
		// The filter list is built before this object exists, so it has to come from a static
		// helper.
		super(createFilterList(source, filterEditor), format);
		// link filter to filter editor
		filterEditor.setTable(this);
		this.filterEditor2 = filterEditor;
		this.initColumns(plainColumns);
		// source is assigned after initColumns, so getSource returns null while the columns are
		// being set up.
		this.source = source;
	}

	private static FilterList createFilterList(EventList source, ColumnSelectionMatcher filterEditor) {
		// The read lock keeps the source from changing while the FilterList copies and indexes it.
		AppUtils.lockForRead(source);
		try {
			return new FilterList(source, (MatcherEditor) filterEditor);
		} finally {
			AppUtils.unlockForRead(source);
		}
	}

	private void initColumns(int[] plainColumns) {
		// The arrays are sized by the column count at construction; later model columns would fall
		// outside them.
		int columnCount = getColumnCount();
		this.columnFilters = new Set[columnCount];
		this.columnCounts = new int[columnCount];
		this.columnDirty = new boolean[columnCount];

		// columns listed here get a plain header without a filter
		this.plainColumns = new HashSet();
		if (plainColumns != null) {
			for (int id : plainColumns) {
				this.plainColumns.add(id);
			}
		}

		JTableHeader tableHeader = getTableHeader();
		DefaultTableCellRenderer cell = new DefaultTableCellRenderer();
		cell.setBackground(UIManager.getColor("TableHeader.background"));
		tableHeader.setDefaultRenderer(cell);
		// The sorter runs on the sorted list inside the table's FilteredTableModel, so the model
		// must be of that type.
		sorter = new TableHeaderSorter(this, ((FilteredTableModel) getModel()).getSortedList(), false, true);

		// createHeaderListener is overridable, so subclasses can install their own header mouse
		// handling before it is attached.
		createHeaderListener();
		tableHeader.addMouseListener(headerListener);

		for (int x = 0; x < columnCount; x++) {

			String colName = this.getColumnName(x);

			TableColumn column = getTableHeader().getColumnModel().getColumn(x);

			// At construction view and model order agree, so x serves as both indexes here.
			if (!this.plainColumns.contains(x)) {
				ColumnFilterRenderer tp = new ColumnFilterRenderer(colName, this, x);
				tp.addFilterListener(this);

				column.setHeaderRenderer(tp);
				// Setting the renderer as header value too is what lets ColumnHeaderListener find
				// it through getHeaderValue.
				column.setHeaderValue(tp);
				column.setIdentifier(colName);
				headerRenderers.add(tp);
			} else {
				column.setHeaderRenderer(new HeaderRenderer(this));
			}
		}
	}

	public final void resetFilters() {
		TableColumnModel tcm = getTableHeader().getColumnModel();
		// The loop walks view columns and converts each to its model index, since the filter
		// arrays are keyed by model column.
		for (int x = 0; x < getColumnCount(); x++) {

			int modelIndex = convertColumnIndexToModel(x);

			TableCellRenderer renderer = getTableHeader().getColumnModel().getColumn(x).getHeaderRenderer();
			if (renderer instanceof ColumnFilterEditor) {
				ColumnFilterEditor tm = (ColumnFilterEditor) renderer;

				tm.clearSelection(modelIndex);
				columnDirty[modelIndex] = false;

				Object headerValue = tcm.getColumn(x).getHeaderValue();
				// A null header value or model column 0 skips the rollback, colour update and
				// popup hiding.
				if (headerValue != null && modelIndex != 0) {
					((ColumnFilterEditor) headerValue).rollback();
					((ColumnFilterEditor) headerValue).updateHeaderColors(modelIndex);
					((ColumnFilterEditor) headerValue).hidePopup();
				}
				columnFilters[0] = null;
				tm.applyFilter(modelIndex);
			}
		}

		// After the loop every column's set is null, so the next popup rebuilds its values from
		// scratch.
		for (int i = 0; i < columnFilters.length; i++) {
			columnFilters[i] = null;
		}
	}

	/**
	 * Takes a view index and clears only that column's filter.
	 */
	public final void resetColumnFilter(int columnIndex) {
		TableColumnModel tcm = getTableHeader().getColumnModel();
		int modelIndex = convertColumnIndexToModel(columnIndex);

		TableCellRenderer renderer = null;
		// A VisibleColumnModel is asked by model index through getAllColumnAt; a plain model is
		// asked by view index.
		if (tcm instanceof VisibleColumnModel) {
			renderer = ((VisibleColumnModel) tcm).getAllColumnAt(modelIndex).getHeaderRenderer();
		} else {
			renderer = tcm.getColumn(columnIndex).getHeaderRenderer();
		}

		if (renderer instanceof ColumnFilterEditor) {
			ColumnFilterEditor tm = (ColumnFilterEditor) renderer;

			tm.clearSelection(modelIndex);
			columnDirty[modelIndex] = false;

			Object headerValue = tcm.getColumn(columnIndex).getHeaderValue();
			if (headerValue != null && modelIndex != 0) {
				((ColumnFilterEditor) headerValue).rollback();
				((ColumnFilterEditor) headerValue).updateHeaderColors(modelIndex);
				((ColumnFilterEditor) headerValue).hidePopup();
			}
			columnFilters[modelIndex] = null;
			tm.applyFilter(modelIndex);
		}
	}

	public final boolean isColumnBusy(int sourceIndex) {
		if (columnCounts[sourceIndex] > 0) {
			return true;
		}
		return false;
	}

	public void tableChanged(TableModelEvent e) {
		try {
			// Only updates with a real first row are widened; inserts, deletes and whole-table
			// changes pass through unchanged.
			if (e.getFirstRow() != -1 && e.getType() == TableModelEvent.UPDATE) {
				TreeNode2 node = (TreeNode2) ((EventTableModel) getModel()).getElementAt(e.getFirstRow());
				int startIndex = e.getFirstRow();
				int lastRow = startIndex + 1;
				if (isChecked(node) && lastRow < getModel().getRowCount()) {
					// Walks rows after the updated one until a root row or the end of the model;
					// e.g. a checked root at row 4 with children at 5 and 6 and a root at 7 ends
					// with lastRow 8, so the new event spans rows 4 to 8.
					while (true) {
						node = (TreeNode2) ((EventTableModel) getModel()).getElementAt(lastRow++);
						if (node.getParent() == null || lastRow >= getModel().getRowCount())
							break;
					}
					e = new TableModelEvent((TableModel) e.getSource(), e.getFirstRow(), lastRow, e.getColumn(), e.getType());
				}
			}
			super.tableChanged(e);
			boolean columnSet = false;

			if (this.selectKey != null && !this.selectKey.equals("")) {
				for (int row = 0; row < getRowCount(); row++) {
					Object comp = getModel().getValueAt(row, 0);
					if (comp != null && comp instanceof CellValue) {
						String val = ((CellValue) comp).getText();
						if (val.equals(this.selectKey)) {
							getSelectionModel().setSelectionInterval(row, row);
							columnSet = true;
							break;
						}
					}
				}
				if (!columnSet)
					getSelectionModel().clearSelection();
			}
		} catch (RuntimeException e2) {
			logger.error(e2.getMessage(), e2);
		}
	}

	public final Set[] getColumnFilters() {
		// Returns the internal array itself; changes made through it alter this table's filter
		// state.
		return columnFilters;
	}

	public final Set getFilterSet(int modelColumn) {
		return columnFilters[modelColumn];
	}

	public final void setFilterSet(int modelColumn, Set set) {
		columnFilters[modelColumn] = set;
	}

	/**
	 * Whether the model column filters rows: at least one of its filter values is selected.
	 */
	public final boolean isFilterActive(int modelColumn) {
		final Set set = columnFilters[modelColumn];
		if (set != null) {
			for (Object value : set) {
				if (((FilterValueCheckBox) value).isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the text search of the model column's filter tells upper from lower case; the
	 * table's filter editor decides it for every column.
	 */
	public final boolean isCaseSensitive(int modelColumn) {
		// The model column is ignored; the answer comes from the shared filter editor.
		return filterEditor2.isCaseSensitive();
	}

	@Override
	public final void onChange() {
		filterEditor2.fireChange();
	}

	public final void attachHeaders(FilterChangeListener listener) {
		// Adds the listener to every filter header created in initColumns; plain columns have
		// none.
		for (ColumnFilterRenderer tp : (List<ColumnFilterRenderer>) headerRenderers) {
			tp.addFilterListener(listener);
		}
	}

	public final boolean[] getColumnDirty() {
		return columnDirty;
	}

	protected void createHeaderListener() {
		this.headerListener = new ColumnHeaderListener(this);
	}

	public final ColumnFilters[] getSelectedFilters() {
		List list = new ArrayList();

		// Each non-empty column yields one ColumnFilters holding the texts of its selected
		// checkboxes; columns with nothing selected are left out.
		for (int col = 0; col < columnFilters.length; col++) {
			Set filterSet = this.columnFilters[col];
			if (Values.isNotEmpty(filterSet)) {
				int colIndex = 0;
				List filterValues = new ArrayList();
				FilterValueCheckBox filterValue;
				for (Iterator it = filterSet.iterator(); it.hasNext();) {
					filterValue = (FilterValueCheckBox) it.next();
					if (filterValue != null && filterValue.isSelected()) {
						filterValues.add(filterValue.getText());
					}
					// The column index stored in the result comes from the checkboxes themselves,
					// the last one iterated, rather than from the array position.
					colIndex = filterValue.getColumnIndex();
				}

				if (Values.isNotEmpty(filterValues)) {
					ColumnFilters cf = new ColumnFilters(colIndex, (String[]) filterValues.toArray(new String[filterValues.size()]));
					list.add(cf);
				}
			}
		}

		if (Values.isNotEmpty(list)) {
			return (ColumnFilters[]) list.toArray(new ColumnFilters[list.size()]);
		}
		// Returns null, not an empty array, when no column has a selected value.
		return null;
	}

	public final void setSelectedFilters(ColumnFilters[] array) {

		// A null or empty array leaves the current filters unchanged.
		if (!Values.isNotEmpty(array)) {
			return;
		}

		for (ColumnFilters cf : array) {
			if (cf != null && Values.isNotEmpty(cf.getFilters())) {
				// A restored column's set is replaced by new checkboxes marked both saved and
				// selected; blank values are skipped and columns not listed keep their sets.
				Set filters = new HashSet();
				int modelIndex = cf.getModelIndex();
				for (String value : cf.getFilters()) {
					if (Values.isNotBlank(value)) {
						FilterValueCheckBox tl = new FilterValueCheckBox(this, modelIndex, value);
						tl.setSavedState(Boolean.valueOf(true));
						tl.setSelected(true);
						filters.add(tl);
					}
				}
				this.columnFilters[modelIndex] = filters;
			}
		}

		refreshHeaderRenderers();

	}

	/**
	 * Update header renderers for selected filter columns.
	 */
	private void refreshHeaderRenderers() {
		for (int model = 0; model < columnFilters.length; model++) {
			Set colSet = columnFilters[model];

			if (Values.isNotEmpty(colSet)) {
				// The name is misleading: the result is the column's view position, used to find
				// its header renderer.
				int modelIndex = convertColumnIndexToView(model);

				TableCellRenderer renderer = getTableHeader().getColumnModel().getColumn(modelIndex).getHeaderRenderer();
				if (renderer instanceof ColumnFilterEditor) {
					ColumnFilterEditor tm = (ColumnFilterEditor) renderer;
					tm.applyFilter(model);
				}
			}
		}

	}

	public final EventList getSource() {
		return source;
	}

	public boolean canSort(int col) {
		return false;
	}

	/**
	 * The tree nodes of the selected rows, in view order.
	 */
	public final TreeNode2[] getSelectedValues() {
		// Row indexes are passed to the model as they are, one node per selected row.
		final int[] rows = getSelectedRows();
		final TreeNode2[] nodes = new TreeNode2[rows.length];
		for (int i = 0; i < rows.length; i++) {
			nodes[i] = (TreeNode2) ((FilteredTableModel) getModel()).getElementAt(rows[i]);
		}
		return nodes;
	}

	/**
	 * The tree nodes of all rows, in view order.
	 */
	public final TreeNode2[] getAllValues() {
		final TreeNode2[] nodes = new TreeNode2[getRowCount()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = (TreeNode2) ((FilteredTableModel) getModel()).getElementAt(i);
		}
		return nodes;
	}

}
