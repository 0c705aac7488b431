/*
 * Assembles the Execution Book window content from a shared event list. It builds the table, a
 * refresh timer, two filter panels at the top, a summary panel and a panel with the exit button at
 * the bottom, column settings and keyboard shortcuts. It is also the selection source for the
 * shared Buy, Sell and detail actions, answering from the first or current selected row. getValue
 * captures the panels, sorter and columns as ExecutionBookTabSettings, and setValue applies the
 * same settings back. setValue pads saved column lists that are shorter than the construction-time
 * defaults.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionBookTabSettings;
import com.obvevex.ostp.frontend.AuditTrailAction;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.multiInstance.ContentPanel;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Content panel for the Execution Book window, containing the filter panels (top), the table
 * (center) and the action buttons (bottom).
 */
public final class ExecutionBookTab extends ContentPanel implements StatusSource2, DataSource2, ContractSourceHolder
{
    private static final long serialVersionUID = -6206485845805684946L;

    /**
     * Started in the constructor and stopped only by refresh.
     */
    private final RefreshTimer refreshTimer;
    private final TableLinker tableBinder;
    private final TableSettingsPanel tableController;

    /**
     * The four panel fields hold, in order, the bottom-most panel with the exit button and
     * always-decimal box, the top filter panel, the summary panel above the bottom panel, and the
     * second top panel.
     */
    private final ExecutionBookPanel pilotPanel;
    private final ExecutionBookPanel2 filterPanel;
    private final ExecutionSummaryPanel headerPanel;
    private final ExecutionFilterPanel summaryPanel;

    private final boolean readOnly;
    private final ExecutionTable table;
    /**
     * The defaults given at construction. setValue uses them as the reference column list when a
     * saved table has fewer columns.
     */
    private final ExecutionBookTabSettings settings;

    public ExecutionBookTab(EventList events, boolean readOnly, ExecutionBookTabSettings settings)
    {
        super(new BorderLayout(0, 0));

        this.readOnly = readOnly;
        this.settings = settings;

        this.table = ExecutionTable.create(events);

        //noinspection ConstantConditions
        refreshTimer = new RefreshTimer(table, UserSettings.getInstance().EXECUTION_BOOK_REFRESH_SECONDS * 1000, true);
        // The interval comes from the user's refresh setting in seconds, multiplied by 1000 for
        // milliseconds, so a setting of 5 gives 5000.
        refreshTimer.start();

        final JPanel panel = new JPanel();
        this.add(panel, BorderLayout.SOUTH);
        panel.setLayout(new BorderLayout(0, 0));

        pilotPanel = new ExecutionBookPanel(this);
        panel.add(pilotPanel, BorderLayout.SOUTH);

        headerPanel = new ExecutionSummaryPanel(this);
        panel.add(headerPanel, BorderLayout.NORTH);

        final JPanel panel2 = new JPanel();
        this.add(panel2, BorderLayout.NORTH);
        panel2.setLayout(new BorderLayout(0, 0));

        filterPanel = new ExecutionBookPanel2(this);
        panel2.add(filterPanel, BorderLayout.NORTH);

        summaryPanel = new ExecutionFilterPanel(this);
        panel2.add(summaryPanel, BorderLayout.CENTER);

        final JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);

        // table settings panel providing the column visibility menu and column settings
        this.tableController = new TableSettingsPanel(new TicketValidator(), new int[0], new int[0], false, true, false, 3);
        // Initial column settings come from the construction-time settings before the table is
        // linked.
        this.tableController.loadSettings(settings.getTableSettings());
        this.tableBinder = new TableLinker(tableController);
        this.tableBinder.linkTable(table, false);

        // setup keyboard handlers
        final KeyboardAction[] handlers = new KeyboardAction[]
            {
                new BuyAction(this, this),
                new SellAction(this, this),
                new ContractDetailsAction(this, null),
                new ViewInDictionaryAction(this, null),
                new AuditTrailAction(this)
            };

        // Shortcuts are bound on the table, so they act on its selected row through this tab's
        // source methods.
        ContextHolder.getContext().getFrameFactory().bindShortcuts(table, handlers);
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public ExecutionTable getTable()
    {
        return table;
    }

    public JButton getPilotButton()
    {
        return pilotPanel.getExitButton();
    }

    @Override
    public Contract getContractSource()
    {
        // Returns null when the selected-row lookup gives no row.
        final OrderRow order = table.getRow(table.getSelectedRow());
        return order != null ? order.getInstrument() : null;
    }

    @Override
    public ClearingExchange getDataSource()
    {
        // Only the first selected order is used. The result is null when nothing is selected or
        // that row has no order.
        final List<OrderRow> orders = table.getSelectedOrders();
        if (Values.isNotEmpty(orders))
        {
            final OrderNode order = orders.get(0).getOrder();
            return order != null ? order.getAccountRecord() : null;
        }
        return null;
    }

    public ExecutionBookPanel getPilotPanel()
    {
        return pilotPanel;
    }

    @Override
    public OrderHolder getPilotRow()
    {
        final OrderRow order = table.getRow(table.getSelectedRow());
        return order != null ? order.getOrder() : null;
    }

    /**
     * Called as the window closes for good (deleted, or closed with all the windows of its kind):
     * refreshes the table through the timer, recomputes the summary panel and stops the timer.
     */
    @Override
    public void refresh()
    {
        // refresh table & headerPanel
        refreshTimer.refresh();
        // The timer's refresh runs before the stop, so the table gets a final update.
        headerPanel.refresh();
        refreshTimer.stop();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Settings Support
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public Object getValue()
    {
        // The sorter is stored as a string, which setValue reads back with setFromSpec.
        return new ExecutionBookTabSettings
            (
                pilotPanel.getAlwaysDecimalBox().isSelected(),
                filterPanel.getPilotMode(),
                filterPanel.getExecutionGroup(),
                summaryPanel.getFilterOption(),
                tableController.captureSettings(table),
                table.getSorter().toString(),
                filterPanel.getContracts()
            );
    }

    @Override
    public void setValue(Object o)
    {
        final ExecutionBookTabSettings settings = (ExecutionBookTabSettings) o;

        // Panel values are restored before the table is reset, sorted and re-columned.
        pilotPanel.getAlwaysDecimalBox().setSelected(settings.isAlwaysDecimal());
        filterPanel.setPilotMode(settings.getPilotMode());
        filterPanel.setExecutionGroup(settings.getExecutionGroupInfo());
        filterPanel.setContracts(settings.getHiddenFills());
        summaryPanel.setFilterOption(settings.getFilterOption());

        final String column = settings.getSortedColumn();
        TableSettings tableSettings = settings.getTableSettings();

        final ExecutionTable table = this.table;
        // Filters are reset before the saved sorting and columns are applied.
        table.resetFilters();

        ColumnVisibilityMenu.setColumnsVisible(table, true);  // enable all columns before we apply settings

        final TableHeaderSorter tableSorter = table.getSorter();
        // A blank saved spec falls back to sorting by the ORDER_SHORT column.
        if (Values.isNotBlank(column))
        {  // sort by the saved column
            tableSorter.setFromSpec(column);
        }
        else
        {  // default sort by the short order column
            tableSorter.sortByColumn(ExecutionColumn.ORDER_SHORT.ordinal(), 0, true);
        }

        // check and correct column information
        tableSettings.setColumns(getColumnSettings(tableSettings, this.settings.getTableSettings()));
        // Applies the padded column list to the table, then to the settings controller, so the
        // column menu matches the table.
        AppUtils.applyTableSettings(this.table, tableSettings, false);
        tableController.loadSettings(tableSettings);
    }

    /**
     * Pads only when both settings and both column arrays exist and the saved array is shorter.
     * Otherwise the saved columns are returned as they are, including when there are more of them
     * than the defaults.
     */
    private ColumnSettings[] getColumnSettings(TableSettings settings, TableSettings defaultSettings)
    {
        ColumnSettings[] columns;
        ColumnSettings[] defaultColumns;
        return settings != null && defaultSettings != null && (columns = settings.getColumns()) != null && (defaultColumns = defaultSettings.getColumns()) != null && columns.length < defaultColumns.length
            ? appendMissingColumns(columns, defaultColumns) : settings.getColumns();
    }

    // appends the default columns missing from the saved settings as invisible columns
    private static ColumnSettings[] appendMissingColumns(ColumnSettings[] columnSettings, ColumnSettings[] defaultColumnSettings)
    {
        // For example, 10 saved columns and 12 defaults give the 10 saved columns plus default
        // entries 10 and 11.
        final List list = new ArrayList();
        list.addAll(Arrays.asList(columnSettings));
        for (int i = columnSettings.length; i < defaultColumnSettings.length; i++)
        {
            // The default entry itself is marked invisible and reused, not copied, so the
            // construction-time defaults change too.
            defaultColumnSettings[i].setInvisible(true);
            list.add(defaultColumnSettings[i]);
        }
        return (ColumnSettings[]) list.toArray(new ColumnSettings[list.size()]);
    }
}
