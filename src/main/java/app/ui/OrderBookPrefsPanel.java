/*
 * Builds the preferences content for one order book tab as a tabbed pane: column header settings,
 * a Misc page of panel toggles, and the Grid, Row Colours and Cell Colours pages. Every page reads
 * and writes the controller's tree-viewer and tab settings objects. The Misc checkboxes share
 * toggle models with the controller's row selection handler, so they stay in step with other
 * controls bound to the same models, and each one's listener stores the new state and asks the
 * tab's header panel to update. Which checkboxes exist depends on the tab type and on whether
 * parent/child exchanges are configured, so several fields and getters can be null.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public final class OrderBookPrefsPanel extends JPanel {
	private static final long serialVersionUID = 632610042972935955L;

    private final TableSettingsPanel grid;
	private TableLinker gridHandler;
	private final OrderBookPanel controller; // link to information

	/**
	 * Package-visible, like the checkbox fields and settingsHolder, so the listener classes can
	 * read the boxes and write these settings directly.
	 */
	final OrderTreeViewerSettings settings;
	final OrderBookTabSettings tabSettings;

	JCheckBox fastAmendBox;
	JCheckBox filterPanelBox;
	JCheckBox inboxBox;
	JCheckBox doubleClickBox;
	JCheckBox clientOrderBox;
	JCheckBox clientFilterBox;

	final OrderBookTab settingsHolder;

	public OrderBookPrefsPanel(OrderBookPanel controller) {
		this.controller = controller;
		this.settingsHolder = this.controller.getTab();
		
		// Tabs: Column Headers, Misc, Grid, Row Colours and Cell Colours
		JTabbedPane tabs = new JTabbedPane();
		tabs.setName("OB_PREF_ORDER_BOOK_TAB_TABBED_PANE");

		settings = this.controller.getTreeViewerSettings();
		tabSettings = this.controller.getTabSettings();

        final OrderBookTableFormat2 tableFormat = new OrderBookTableFormat2();
        grid = new TableSettingsPanel(tableFormat, new int[]{0}, null, false, true, false, 3);
        gridHandler = new TableLinker(grid);
        // Inbox tabs pass the inbox table settings as the second argument to applySettings and all
        // other tab types pass the default table settings; the first argument is the stored table
        // settings in both cases.
        if (this.controller.getTabSettings().getOrderBookTabType()
                == OrderBookTabType.INBOX) {
            grid.applySettings(this.controller.getTreeViewerSettings().getTableSettings(),
                    OrderBookPanel.createInboxTableSettings(tableFormat));
        } else {
            grid.applySettings(this.controller.getTreeViewerSettings().getTableSettings(),
                    OrderBookPanel.createDefaultTableSettings(tableFormat));
        }
        gridHandler.linkTable(this.controller.getTable(), false);
		tabs.add(new JScrollPane(grid, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "Column Headers");

		JPanel rowPanel = new JPanel();
		rowPanel.setBorder(BorderFactory.createTitledBorder("Misc"));

		// Zero rows and two columns make the grid add rows as needed and fill them left to right,
		// so the checkboxes pair up in the order they are added.
		JPanel rowFlowPanel = new JPanel(new GridLayout(0,2,2,2));

		ToggleModels toggleModels = this.controller.getRowSelectionHandler();

		// Created for every tab type, but configured, given a listener and added only for order
		// book tabs.
		JCheckBox hitRemainderBox = new JCheckBox("Hit Remainder button");

		boolean isOrderBook = tabSettings.getOrderBookTabType().isOrderBook();

		if (isOrderBook) {
			fastAmendBox = new JCheckBox("Fast Amend Panel");
			// The shared model is set before the selection, so setSelected writes the stored value
			// into that model; listeners are attached afterwards, so this seeding does not run
			// them.
			fastAmendBox.setModel(toggleModels.getBlotterAmendModel());
			fastAmendBox.setSelected(settings.isBlotterAmendPanelEnabled());
			fastAmendBox.setToolTipText("Display the Fast Amend Panel");

            hitRemainderBox.setSelected(settings.isHitRemainderButtonEnabled());
			hitRemainderBox.setToolTipText("Display the Hit Remainder Button and menu item");
			hitRemainderBox.addItemListener(new HitRemainderListener(this, hitRemainderBox));
			// Starts visible only if fast amend starts selected; FastAmendListener keeps it in
			// step after that.
			hitRemainderBox.setVisible( fastAmendBox.isSelected() );

			// A JCheckBox forwards item events from its model, so toggling the shared model from
			// another control also runs this listener.
			fastAmendBox.addItemListener( new FastAmendListener(this, hitRemainderBox));

			rowFlowPanel.add( fastAmendBox );
		}
		filterPanelBox = new JCheckBox("Filter Panel");
		filterPanelBox.setModel(toggleModels.getFilterModel());
		filterPanelBox.setSelected(tabSettings.getFilterPanelSettings().isVisible());
		filterPanelBox.setToolTipText("Display the Filters Panel");

		filterPanelBox.addItemListener( new FilterPanelListener(this));
		rowFlowPanel.add( filterPanelBox );

		// With no parent/child exchanges configured, the client filter, client order, inbox and
		// double-click boxes are never created and their fields stay null.
		if (!UserSettings.getInstance().PARENT_CHILD_EXCHANGES.isEmpty()) {

			clientFilterBox = new JCheckBox("Client Filter Panel");
			clientFilterBox.setModel(toggleModels.getClientFilterModel());
			clientFilterBox.setSelected(tabSettings.getClientFilterPanelSettings().isVisible());
			clientFilterBox.setToolTipText("Display the Client Filter Panel");

			clientFilterBox.addItemListener(new ClientFilterPanelListener(this));
			rowFlowPanel.add(clientFilterBox);

			if (isOrderBook) {
				clientOrderBox = new JCheckBox("Client Order Panel");
				clientOrderBox.setModel(toggleModels.getClientOrderModel());
				clientOrderBox.setSelected(settings.isClientOrderPanelEnabled());
				clientOrderBox.setToolTipText("Display the Client Order Panel");

				clientOrderBox.addItemListener(new ClientOrderToggleListener(this));
				rowFlowPanel.add(clientOrderBox);

				inboxBox = new JCheckBox("Inbox Panel");
				inboxBox.setModel(toggleModels.getInboxModel());
				inboxBox.setSelected(settings.isInboxPanelEnabled());
				inboxBox.setToolTipText("Display the Inbox Panel");

				inboxBox.addItemListener(new InboxToggleListener(this));
				rowFlowPanel.add(inboxBox);

				// Unlike the boxes above, this one gets no shared toggle model, so it reflects
				// only changes made here.
				doubleClickBox = new JCheckBox("Double-Click to Acknowledge");
				doubleClickBox.setSelected(settings.isDoubleClickAcknowledgeEnabled());
				doubleClickBox.setToolTipText("Enable Double-Click to Acknowledge Parent Orders");

				doubleClickBox.addItemListener(new DoubleClickAcknowledgeToggleListener(this));
				rowFlowPanel.add(doubleClickBox);
			}
		}

		// Added last, so it sits after every other box in the two-column grid.
		if (isOrderBook) {
			rowFlowPanel.add(hitRemainderBox);
		}

        rowPanel.setLayout(new BorderLayout(0,0));
        // Placing the grid at NORTH keeps the checkboxes at the top at their preferred height
        // instead of spreading them over the page.
        rowPanel.add(rowFlowPanel,BorderLayout.NORTH);

		tabs.add( rowPanel, "Misc");
		// The Grid, Row Colours and Cell Colours pages get the same table and settings object, so
		// their edits go into the settings used by this panel's listeners and act on that table.
		tabs.add( new BlotterAppearancePanel(this.controller.getTable(), this.controller.getTreeViewerSettings()), "Grid");
		tabs.add( new BlotterColourPanel( this.controller.getTable(), this.controller.getTreeViewerSettings()), "Row Colours");
		tabs.add( new BlotterColourSettingsPanel( this.controller.getTable(), this.controller.getTreeViewerSettings()), "Cell Colours" );

		// Finally add the tabs to the panel
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
		tabs.setSize(getSize());

	}

	public final TableLinker getGridHandler() {
		return (gridHandler);
	}

	public final OrderTreeViewerSettings getSettings() {
		return this.settings;
	}

	/**
	 * Null for tabs whose type is not an order book, because the box is created only for those.
	 */
	public final JCheckBox getFastAmendBox() {
		return fastAmendBox;
	}

	public final JCheckBox getFilterPanelBox() {
		return filterPanelBox;
	}

	/**
	 * Null unless the tab is an order book and parent/child exchanges are configured.
	 */
	public final JCheckBox getInboxBox() {
		return inboxBox;
	}

	/**
	 * Null under the same conditions as the inbox box.
	 */
	public final JCheckBox getClientOrderBox() {
		return clientOrderBox;
	}

	/**
	 * Null when no parent/child exchanges are configured.
	 */
	public final JCheckBox getClientFilterBox() {
		return clientFilterBox;
	}
}
