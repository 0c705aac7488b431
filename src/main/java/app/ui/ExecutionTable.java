/*
 * Execution book table. create wraps the source rows in a pipeline: the model's FilterList for
 * checkbox filters, a FilterList driven by ExecutionBookFilterEditor, ExecutionGrouping's
 * GroupingList, and a FunctionList that turns each group into an OrderRow, which the table shows
 * through TicketValidator. ApplyMatcherTask attaches the checkbox matcher later on the event
 * thread. getRow, tooltips and selection all read the table model's filtered list by index.
 */
package app.ui;

import static app.ui.AppUtils.lockForRead;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.unlockForRead;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.FunctionList;
import ca.odell.glazedlists.GroupingList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.client.executionbook.group.ExecutionGrouping;
import com.obvevex.ostp.swing.tree.FilteredTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public final class ExecutionTable extends FilterableTable
{
	private final EventList	filteredRows;
	private final ExecutionBookFilterEditor	matcher;
	private final ExecutionGrouping		grouping;
	private final CellStyler		renderContext;

	private ExecutionTable(final ExecutionTableModel model,
		final ExecutionBookFilterEditor filters,
		final FilterList filtered,
		final ExecutionGrouping grouping,
		final EventList rows,
		final boolean editable)
	{
		super(rows,
			model,
			new TicketValidator(editable),
			new int[] {0});

		filteredRows = model.getFilteredRows();
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);

		// Column selection and ending an edit on focus loss are switched on only for editable
		// tables.
		setColumnSelectionAllowed(editable);
		putClientProperty("terminateEditOnFocusLost", editable);
		this.renderContext = new ExecutionBookColorRenderer();


		this.matcher = filters;
		this.grouping = grouping;

		if (UserSettings.getInstance().DEBUG_ORDER_ENABLED)
			installEditorTrigger(this, new DebugMenuHandler(this));

		// Each of these default renderers is wrapped so its cells get ExecutionColumn alignment
		// and the shared CellStyler.
		installRenderer(this, Object.class);
		installRenderer(this, Number.class);
		installRenderer(this, Double.class);
		installRenderer(this, Integer.class);
	}

	public static ExecutionTable create(final EventList rows)
	{
		return create(rows, false, null);
	}

	/**
	 * Builds the whole pipeline between lockForRead and unlockForRead on the source rows. The
	 * unlock sits in finally, so it runs even when building throws. context may be null and is
	 * handed to every OrderRow.
	 */
	public static ExecutionTable create(final EventList rows, final boolean editable, final FillTablePanel context)
	{
		requireNonNull(rows);
		lockForRead(rows);
		try
		{
			final ExecutionTableModel model = ExecutionTableModel.create(rows);
			final ExecutionBookFilterEditor filters = new ExecutionBookFilterEditor();
			final FilterList filtered = new FilterList(model.getFilteredRows(),
				filters);
			final ExecutionGrouping grouping = new ExecutionGrouping(filtered, editable);
			final GroupingList groups = grouping.getGroupingList();
			final EventList groupedRows = new FunctionList(groups,
				new OrderRowFunction(context),
				new OrderRowValueFunction());

			final ExecutionTable gui =
				new ExecutionTable(model, filters, filtered, grouping, groupedRows, editable);

			// This is deferred with invokeLater, so the checkbox matcher is attached after create
			// returns. Until then the model's FilterList has no matcher and passes every row.
			SwingUtilities.invokeLater(new ApplyMatcherTask(model));
			return gui;
		}
		finally
		{
			unlockForRead(rows);
		}
	}

	private void installRenderer(final JTable table, final Class type)
	{
		final TableCellRenderer renderer = table.getDefaultRenderer(type);
		// Types whose renderer is already styled are skipped, so repeated installs never wrap a
		// wrapper.
		if (!(renderer instanceof StyledCellRenderer))
			table.setDefaultRenderer(type, new AlignmentRenderer(this, renderer, renderContext));
	}

	@Override
	public final String getToolTipText(final MouseEvent event)
	{
		final Point p = event.getPoint();
		final int row = rowAtPoint(p);
		// Only the column is converted to a model index; the row index goes to getRow unchanged.
		final int column = convertColumnIndexToModel(columnAtPoint(p));

		final OrderRow order = getRow(row);
		// A point outside the table gives row -1, which getRow turns into null, so no tooltip is
		// shown.
		final String displayValue = order == null ? null : order.getDisplayValue(column);
		return displayValue;
	}

	public final ExecutionBookFilterEditor getMatcher()
	{
		return this.matcher;
	}

	public final ExecutionGrouping getGrouping()
	{
		return this.grouping;
	}

	private EventList sourceRows()
	{
		return ((FilteredTableModel)getModel()).getFilteredList();
	}

	public final OrderRow getRow(final int row)
	{
		if (row < 0 || row >= getRowCount())
			return null;

		final int modelRow = row;
		final OrderRow order = (OrderRow)sourceRows().get(modelRow);
		return order;
	}

	public final List getSelectedOrders()
	{
		final int[] rows = getSelectedRows();
		final List orders = new ArrayList(rows.length);
		for (final int row : rows)
		{
			final OrderRow order = getRow(row);
			orders.add(order);
		}
		return orders;
	}

	/**
	 * This is the model-level FilterList, taken before the filter editor and grouping;
	 * getSourceRows instead returns the table model's filtered list.
	 */
	public final EventList getFilteredRows()
	{
		return this.filteredRows;
	}

	public final EventList getSourceRows()
	{
		return sourceRows();
	}

	private static final long serialVersionUID = 4702863760210302834L;
}
