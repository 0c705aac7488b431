/*
 * Assembles the full viewer for one order around an ExecutionTablePanel. The header shows the
 * instrument, order and status labels and the table sits in the centre. Below it are the totals,
 * the average fill price, a group-by-price check box and the Remove, New and quit buttons. The
 * check box and the buttons act through GroupByPriceListener, RemoveFillListener and
 * NewFillListener. PanelRefreshListener calls update on every table change, so the order and
 * status labels stay current. getSettings snapshots the table settings and the check box into a
 * new ExecutionViewerSettings.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.FastAmendPanel;
import app.ui.OrderNode;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionViewerSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class ExecutionViewerPanel extends JPanel {

    private static final long serialVersionUID = 2717324151311139687L;

    private final JLabel orderLabel;

    private final JLabel statusLabel;

    /**
     * Package-visible so GroupByPriceListener can read its selected state.
     */
    final JCheckBox groupByPriceBox;

    private final JButton removeButton;

    private final JButton newButton;

    /**
     * Package-visible so the listeners can reach the table panel and its selection.
     */
    final ExecutionTablePanel tablePanel;

    public ExecutionViewerPanel(final OrderNode order, EventList fillList, Settings settings) {
        // The cast throws ClassCastException for any other Settings subclass; both windows pass
        // either saved settings or a default ExecutionViewerSettings.
        ExecutionViewerSettings viewerSettings = (ExecutionViewerSettings)settings;
        tablePanel = new ExecutionTablePanel(order, fillList, viewerSettings.getTableSettings());

        this.setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel(new BorderLayout());
        this.add(panel, BorderLayout.NORTH);
        // Adds the container holding the instrument label rather than the label itself, which
        // depends on AppUtils.createHeaderLabel having given the label a parent.
        panel.add(tablePanel.getInstrumentLabel().getParent(), BorderLayout.NORTH);

        JPanel bottom = new JPanel(new BorderLayout());
        panel.add(bottom, BorderLayout.SOUTH);

        JPanel leftPanel = new JPanel();
        leftPanel.add(new JLabel("Order : "));
        orderLabel = createAlignedLabel(SwingConstants.CENTER, 150);
        leftPanel.add(orderLabel);
        bottom.add(leftPanel, BorderLayout.WEST);

        JPanel rightPanel = new JPanel();
        bottom.add(rightPanel, BorderLayout.EAST);
        rightPanel.add(new JLabel("Status : "));
        statusLabel = createAlignedLabel(SwingConstants.CENTER, 100);

        rightPanel.add(statusLabel);
        this.add(tablePanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new BorderLayout(0, 0));
        this.add(buttonsPanel, BorderLayout.SOUTH);

        JPanel buttonPanelCenter = new JPanel();
        buttonPanelCenter.setLayout(new BoxLayout(buttonPanelCenter, BoxLayout.Y_AXIS));

        buttonsPanel.add(buttonPanelCenter, BorderLayout.NORTH);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        buttonPanelCenter.add(totalPanel);
        totalPanel.add(createLabel("Total", 100));
        totalPanel.add(tablePanel.getFilledQtyLabel());
        totalPanel.add(createLabel("Working", 60));
        totalPanel.add(tablePanel.getWorkingQtyLabel());

        final JPanel averagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        buttonPanelCenter.add(averagePanel);
        averagePanel.add(createLabel("Average Fill Price", 100));
        averagePanel.add(tablePanel.getAvgPriceLabel());
        averagePanel.add(createLabel("", 60));
        averagePanel.add(tablePanel.getMultiLegAvgPriceLabel());

        JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        buttonPanelCenter.add(checkPanel);
        groupByPriceBox = new JCheckBox("Group By Price");
        checkPanel.add(groupByPriceBox);
        // The listener is attached before setSelected, so restoring a saved true fires an item
        // event and applies price grouping. A saved false fires no event and leaves the table's
        // grouping unchanged.
        groupByPriceBox.addItemListener(new GroupByPriceListener(this));
        groupByPriceBox.setSelected(viewerSettings.isGroupByPrice());
        removeButton = new JButton("Remove");
        removeButton.addActionListener(new RemoveFillListener(this));

        JPanel panelRight = new JPanel(new FlowLayout());
        JPanel panelBottom = new JPanel(new BorderLayout(5, 5));
        buttonsPanel.add(panelBottom);
        // Remove is shown only for a SOM parent order that is neither a spread leg nor a pack leg
        // and already has rows. The check runs once, so rows that arrive later do not add the
        // button.
        if (order.isSomParentOrder()
         && !order.getContractSource().isSpreadLeg()
         && !order.getContractSource().isPackLeg()
         && tablePanel.hasRows()) {
            panelRight.add(removeButton);
        }
        panelRight.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        panelRight.add(WindowUtils.createQuitButton());

        JPanel panelLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panelBottom.add(panelRight, BorderLayout.EAST);
        panelBottom.add(panelLeft, BorderLayout.WEST);

        newButton = new JButton("New");
        // New is shown only when manual fills are enabled, but its listener is attached either
        // way.
        if (UserSettings.getInstance().MANUAL_FILL_ENABLED) {
            panelLeft.add(newButton);
        }
        newButton.addActionListener(new NewFillListener(this, order));
        // Sets the labels once before the refresh listener is registered.
        update(order);
        tablePanel.addTableChangeListener(new PanelRefreshListener(this, order));
    }

    /**
     * Refreshes the order and status labels from the given order, then passes the New button and
     * the same order to FastAmendPanel.updateAndShow.
     */
    public final void update(OrderNode order) {
        orderLabel.setText(order.getLabel());
        statusLabel.setText(OrderDisplay.statusLabel(order.getOrderInfo()));

        FastAmendPanel.updateAndShow(newButton, order);
    }

    /**
     * Returns an empty label of the given width with a gray line border; alignment takes a
     * SwingConstants value such as CENTER.
     */
    public static JLabel createAlignedLabel(int alignment, int width) {
        JLabel label = createLabel("", width);
        label.setHorizontalAlignment(alignment);
        label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        return label;
    }

    /**
     * Preferred height is fixed at 18. The label is opaque because Swing paints a JLabel
     * background only when it is opaque, and TabChangeListener colours these labels.
     */
    private static JLabel createLabel(String str, int width) {
        JLabel label = new JLabel(str);
        label.setPreferredSize(new Dimension(width, 18));
        label.setOpaque(true);
        return label;
    }

    /**
     * Builds a new settings object on every call from the current table settings and check box
     * state.
     */
    public final Settings getSettings() {
        return new ExecutionViewerSettings(tablePanel.getTableSettings(), groupByPriceBox.isSelected());
    }

}
