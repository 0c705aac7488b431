/*
 * Modal dialog for choosing which other traders to watch. Each trader name except the current
 * user's becomes a CheckableTrader in an event list. An ObservableElementList turns property
 * changes into list updates, and a FilterList driven by TraderMatcherEditor, fed by the search
 * field and status combo, backs the table. Callers read and write chosen names through getSelected
 * and setSelected, and reset unchecks everything. The OK and Cancel listeners, the matcher and the
 * table format all receive this dialog and use its package-private fields.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.TraderApp;
import app.ui.BaseEventTable;
import app.ui.SearchFilterPanel;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public final class TradersFilterDialog extends JDialog {
    private static final long serialVersionUID = 6159344349782766418L;
    private final Component parent;
    private final JButton okButton;
    private final JButton cancelButton;
    private final BaseEventTable table;


    /**
     * Raw set of trader names; setSelected replaces the field with the caller's own set.
     */
    Set selected = new HashSet();
    /**
     * Source list of every CheckableTrader row; filteredTraders is a view over it.
     */
    final EventList traders = new BasicEventList();
    final SearchFilterPanel searchPanel;
    final JComboBox statusCombo;
    /**
     * Built during field initialisation, before the constructor body runs, so statusCombo and
     * searchPanel are still null at that point.
     */
    final TraderMatcherEditor matcher = new TraderMatcherEditor(this);
    final FilterList filteredTraders;


    public TradersFilterDialog(Component comp, String[] traders) {

        this.parent = comp;

        // Sorts the caller's array in place.
        Arrays.sort(traders);
        for (String trader : traders) {
            // The logged-in user is skipped case-insensitively, so that name never gets a row.
            if (trader.equalsIgnoreCase(TraderApp.getCurrentUserName()))
                continue;

            this.traders.add(new CheckableTrader(this, Boolean.FALSE, trader));
        }

        // The bean connector listens through each CheckableTrader's property-change methods, so
        // setChecked and setTrader calls become list updates.
        ObservableElementList.Connector connector = GlazedLists.beanConnector(CheckableTrader.class);
        EventList websitesSwing = new ObservableElementList(this.traders, connector);

        searchPanel = new SearchFilterPanel(new JLabel("Search:"));
        // Filtering sits on top of the observable list, so an updated row is checked against the
        // matcher again.
        filteredTraders = new FilterList(websitesSwing, matcher);

        searchPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        searchPanel.getSearchField().addKeyListener(new FilterKeyListener(this));

        statusCombo = new JComboBox(new String[]{"All Traders", "Selected", "Not selected"});
        statusCombo.addActionListener(new FilterActionListener(this));

        // The table shows filteredTraders, so its rows follow the search text and the status
        // choice.
        table = new BaseEventTable(new EventTableModel(filteredTraders, new TraderTableFormat(this)));

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 0 is held to at most 15 pixels wide.
        table.getColumnModel().getColumn(0).setPreferredWidth(15);
        table.getColumnModel().getColumn(0).setMaxWidth(15);
        table.setShowGrid(false);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");

        // Cancel is added before OK, so with right-aligned flow OK ends up rightmost.
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        okButton.addActionListener(new ApplyActionListener(this));
        cancelButton.addActionListener(new CancelActionListener(this));
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
        searchPanel.add(statusCombo);
        this.setLayout(new BorderLayout());
        this.add(searchPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.setTitle("Traders");
        this.setResizable(false);
        // Because the dialog is modal, showDialog blocks until it is hidden, and only then does
        // SelectListener refresh.
        this.setModal(true);
    }

    public final void showDialog() {
        // pack runs on every show so the size follows the current contents.
        this.pack();
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
    }

    protected final void reset() {
        // The combo is set to index 0 before the loop, so setChecked removes nothing from the
        // filtered list while traders is being iterated.
        selected.clear();
        statusCombo.setSelectedIndex(0);
        Iterator iterator = traders.iterator();
        while (iterator.hasNext()) {
            CheckableTrader ctrader = (CheckableTrader) iterator.next();
            ctrader.setChecked(Boolean.FALSE);
        }
    }

    public final Set getSelected() {
        return selected;
    }

    /**
     * Only names found in set get checked; rows already checked stay checked, and this method
     * never unchecks any row.
     */
    public final void setSelected(Set set) {
        this.selected = set;
        Iterator iterator = traders.iterator();
        while (iterator.hasNext()) {
            CheckableTrader ctrader = (CheckableTrader) iterator.next();
            if (set.contains(ctrader.trader))
                ctrader.setChecked(Boolean.TRUE);
        }
    }

}
