/*
 * Shows executions across orders in one table with order, side, volume, exchange, stock, price,
 * account, time and execution type columns. The table sits under an Outstanding Executions heading
 * and above the New and quit buttons. Only the table settings from the given
 * ExecutionViewerSettings are used; the group-by-price flag is not read. New is wired to
 * OutstandingNewButtonListener.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.TraderApp;
import app.ui.ExecutionColumn;
import app.ui.ExecutionTable;
import app.ui.TicketValidator;
import app.ui.Fonts;
import app.ui.FontManager;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionViewerSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public final class OutstandingExecutionsPanel extends JPanel {

    private static final long serialVersionUID = 2717324151311139687L;

    /**
     * Receives the scroll pane first but loses it when the pane is added to this panel, because a
     * Swing component has only one parent.
     */
    private final JPanel tableHolder = new JPanel();
    private final ExecutionTable table;
    private final JButton newButton;

    public OutstandingExecutionsPanel(EventList fillList, Settings settings) {
        table = ExecutionTable.create(fillList);
        ExecutionViewerSettings viewerSettings = (ExecutionViewerSettings)settings;
        // The formatter is created and not stored, so no reference to it remains here for reading
        // settings back.
        new ExecutionsTable(table, new TicketValidator(), viewerSettings.getTableSettings(),
                ExecutionColumn.ORDER_FULL, 
                ExecutionColumn.BUYSELL,
                ExecutionColumn.FILLED_VOLUME,
                ExecutionColumn.EXCHANGE,
                ExecutionColumn.STOCKNAME,
                ExecutionColumn.PRICE,
                ExecutionColumn.ACCOUNT,
                ExecutionColumn.TIME,
                ExecutionColumn.CLIENT_EXECUTION_TYPE
                );

        FontManager.install(table, TraderApp.getInstance().getExecutionFontSettings());
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane fillTableScrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableHolder.add(fillTableScrollPane);

        this.setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel(new BorderLayout());
        this.add(panel, BorderLayout.NORTH);
        JLabel outstandingLabel = new JLabel("Outstanding Executions");
        outstandingLabel.setBackground(Color.CYAN);
        outstandingLabel.setFont(Fonts.trebuchet18.deriveFont(15f));
        // Empty panels above and below the heading give it vertical spacing.
        panel.add(new JPanel(), BorderLayout.NORTH);
        panel.add(outstandingLabel, BorderLayout.CENTER);
        panel.add(new JPanel(), BorderLayout.SOUTH);
        this.add(panel, BorderLayout.NORTH);

        // In the centre region, the table takes all the space left by the heading and the buttons.
        this.add(fillTableScrollPane, BorderLayout.CENTER);

        JPanel buttonContainingPanel = new JPanel(new BorderLayout(0, 0));
        this.add(buttonContainingPanel, BorderLayout.SOUTH);

        JPanel buttonsPanel = new JPanel(new BorderLayout(5, 5));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        buttonContainingPanel.add(buttonsPanel);

        JPanel newButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonsPanel.add(WindowUtils.createQuitButton(), BorderLayout.EAST);
        buttonsPanel.add(newButtonPanel, BorderLayout.WEST);

        newButton = new JButton("New");
        // New appears only when manual fills are enabled; its listener is attached regardless.
        if (UserSettings.getInstance().MANUAL_FILL_ENABLED) {
            newButtonPanel.add(newButton);
        }
        newButton.addActionListener(new OutstandingNewButtonListener(this));
    }

}
