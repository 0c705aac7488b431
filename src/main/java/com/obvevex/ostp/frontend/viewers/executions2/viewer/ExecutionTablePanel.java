/*
 * Builds the execution table for one order, together with the header and quantity labels that
 * describe it. The constructor wraps the table in a scroll pane. For an order with more than one
 * leg, it puts the pane under a Head tab followed by one empty tab per leg. TabChangeListener
 * fills the labels and points the table's matcher at either the order or the selected leg. That
 * listener runs once at construction and again on every table model change, so the labels follow
 * new fills. ExecutionViewerPanel places the labels in its own layout and drives grouping through
 * setGroupByPrice.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.TraderApp;
import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.ContractSourceHolder;
import app.ui.ExecutionColumn;
import app.ui.ExecutionTable;
import app.ui.FontManager;
import app.ui.OrderNode;
import app.ui.OrderRow;
import app.ui.TicketValidator;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.KeyboardAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

/**
 * Panel hosting the execution table.
 * It adapts to the number of legs of the order.
 * For a multi-leg order it adds a head tab and one tab per leg.
 * Each leg tab displays the executions for a single leg.
 * On Tab selection it update the orders count with the leg counts.
 * It also allows the fill count and average fill price to be
 * views both for the order and leg if applicable.
 */
public final class ExecutionTablePanel extends JPanel implements ContractSourceHolder {

    private static final long serialVersionUID = 1L;

    /**
     * Package-visible so TabChangeListener can read the order's legs, quantities and status
     * directly.
     */
    final OrderNode order;
    final ExecutionTable table;

    /**
     * These labels are created here but placed by ExecutionViewerPanel; TabChangeListener writes
     * their text and colours.
     */
    final JLabel instrumentLabel;
    final JLabel avgPriceLabel;
    final JLabel multiLegAvgPriceLabel;
    final JLabel workingQtyLabel;
    final JLabel filledQtyLabel;

    private final ExecutionsTable tableFormat;
    private final ChangeListener tabChangeListener;

    /**
     * settings may hold null table settings, because the windows pass
     * ExecutionViewerSettings(null, false) when nothing was saved.
     */
    public ExecutionTablePanel(OrderNode order, EventList fillList, TableSettings settings) {
        super(new BorderLayout());
        this.order = order;
        table = ExecutionTable.create(fillList);
        // The columns for this view are exchange, filled volume and price; the formatter is kept
        // so that getTableSettings can report its settings.
        tableFormat = new ExecutionsTable(table,
                new TicketValidator(),
                settings,
                ExecutionColumn.EXCHANGE,
                ExecutionColumn.FILLED_VOLUME,
                ExecutionColumn.PRICE);

        FontManager.install(table, TraderApp.getInstance().getExecutionFontSettings());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts the matcher on the whole order; the listener call further down may repoint it to
        // a leg.
        table.getMatcher().setPilotOrder(order);

        instrumentLabel = AppUtils.createHeaderLabel();
        avgPriceLabel = ExecutionViewerPanel.createAlignedLabel(SwingConstants.CENTER, 100);
        multiLegAvgPriceLabel = ExecutionViewerPanel.createAlignedLabel(SwingConstants.CENTER, 100);
        filledQtyLabel = ExecutionViewerPanel.createAlignedLabel(SwingConstants.CENTER, 100);
        workingQtyLabel = ExecutionViewerPanel.createAlignedLabel(SwingConstants.CENTER, 100);

        JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        tabChangeListener = new TabChangeListener(this, tabPane);
        Component centerComponent;
        // Leg tabs get a null component, and only the Head tab holds the scroll pane. Tab k maps
        // to leg k because Head occupies index 0.
        if (order.getLegCount() > 1) {
            tabPane.addTab("Head", scroll);
            for (int i = 0; i < order.getLegCount(); i++) {
                tabPane.addTab(new StringBuilder("Leg ").append(i + 1).toString(), null);
            }
            // The listener is registered only for multi-leg orders; a single-leg order has no
            // tabs, so its selection never changes.
            tabPane.addChangeListener(tabChangeListener);

            centerComponent = tabPane;
        } else {
            centerComponent = scroll;
        }
        centerComponent.setName("TABBED_HEAD_LEG");
        this.add(centerComponent, BorderLayout.CENTER);

        // Fills the labels for the first time, even when there are no tabs. With no tabs,
        // getSelectedIndex returns -1, which the listener treats as 0; for a single-leg order that
        // shows leg 1.
        tabChangeListener.stateChanged(null);
        // Re-runs the same listener on each table model change, so quantities and average price
        // follow incoming fills.
        addTableChangeListener(tabChangeListener);

        TraderApp.getInstance().getFrameFactory().bindShortcuts(table,
            new KeyboardAction[]{new ContractDetailsAction(this, null),
                                 new ViewInDictionaryAction(this, null)
            });
    }

    /**
     * Each call adds another TableModelChangeListener wrapper, which forwards every table model
     * event to the listener as a ChangeEvent.
     */
    public final void addTableChangeListener(ChangeListener listener) {
        table.getModel().addTableModelListener(new TableModelChangeListener(this, listener));
    }

    public final JLabel getInstrumentLabel() {
        return instrumentLabel;
    }

    public final JLabel getAvgPriceLabel() {
        return avgPriceLabel;
    }

    public final JLabel getWorkingQtyLabel() {
        return workingQtyLabel;
    }

    public final JLabel getFilledQtyLabel() {
        return filledQtyLabel;
    }

    public final JLabel getMultiLegAvgPriceLabel() {
        return multiLegAvgPriceLabel;
    }

    /**
     * The grouping type stays NONE; only the summary switches between PRICE and NONE.
     */
    public final void setGroupByPrice(boolean groupByPriceFlag) {
        ExecutionSummaryType summaryType = groupByPriceFlag ? ExecutionSummaryType.PRICE : ExecutionSummaryType.NONE;
        table.getGrouping().setGroupInfo(new ExecutionGroupInfo(ExecutionGroupType.NONE, summaryType));
    }

    public final TableSettings getTableSettings() {
        return tableFormat.getSettings();
    }

    /**
     * Source for the contract-details and dictionary shortcut actions, which receive this panel;
     * returns null when no row is selected.
     */
    @Override
    public final Contract getContractSource() {
        OrderRow row = (OrderRow)table.getSelectedObject();
        return (row != null) ? row.getInstrument() : null;
    }

    public final List getSelectedExecutions() {
        return table.getSelectedObjects();
    }

    /**
     * True when the table has at least one row; ExecutionViewerPanel checks it only once, at
     * construction, to decide whether to show Remove.
     */
    public final boolean hasRows() {
        if (table.getRowCount() > 0) {
            return true;
        }
        return false;
    }

}
