package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stacks the filter, blotter amend and, when parent/child orders are enabled, inbox, client filter
 * and client order panels vertically, in that order.
 */
public class OrderBookPanel2 extends JPanel {

	/*
	 * Logger reference.
	 */
	static final Logger log = LoggerFactory.getLogger(OrderBookPanel2.class);

	/*
	 * Version ID.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * The OrderBookPanel context.
	 */
	final OrderBookPanel orderBookContext;

	/*
	 * The popup menu mouse listener.
	 */
	private final PopupMouseListener mouseHandler;

	/*
	 * The parent/child inbox panel, if enabled.
	 */
	private final InboxPanel inboxPanel;

	/*
	 * The client order panel, if enabled.
	 */
    private final ClientOrderPanel clientOrderPanel;

	/*
	 * The client/account filter panel, if enabled.
	 */
	private final ClientFilterPanel clientFilterPanel;

	/*
	 * The blotter filter panel.
	 */
	private final FilterPanel2 filterPanel;

	/*
	 * The blotter amend panel.
	 */
	private final FastAmendPanel blotterAmendPanel;

	/*
	 * The blotter tab settings.
	 */
	private final OrderBookTabSettings tabSettings;

	/*
	 * The list of contained panels.
	 */
	private final List panels = new ArrayList();

	/*
	 * True if parent/child orders are enabled.
	 */
	private final boolean parentChildEnabled;

	/*
	 * The filter context reference.
	 */
	private final FilterContext session;

	/*
	 * The order action handler reference.
	 */
	final TradeContext orderActionHandler;

	/**
	 * Initialize a new instance.
	 *
	 * @param mouseHandler A PopupMouseListener instance.
	 * @param orderBook The OrderBookPanel context reference.
	 * @param tabSettings The blotter tab settings.
	 * @param session The client filter structure.
	 */
	public OrderBookPanel2(final PopupMouseListener mouseHandler, final OrderBookPanel orderBook,
			final OrderBookTabSettings tabSettings, final FilterContext session) {
		// Session is required; the other arguments are not checked here.
		AppUtils.requireNonNull(session);
		this.session = session;
		this.orderBookContext = orderBook;
		this.mouseHandler = mouseHandler;
		this.tabSettings = tabSettings;
		// Read once: the parent/child panels are created or left null for this panel's whole life,
		// so later setting changes need a new instance.
		this.parentChildEnabled = UserSettings.getInstance().isParentChildEnabled();
		this.orderActionHandler = ContextHolder.getContext();
		//
		final OrderBookPanel context = this.orderBookContext;
		UserSettings.getInstance();
		final FilterPanel2 filter = new FilterPanel2(context,
				this.tabSettings.getFilterPanelSettings(), this.session);
		filter.addMouseListener(this.mouseHandler);
		// The filter is handed to the context before the amend panel and the listeners are set up.
		this.orderBookContext.setFilter(filter);
		this.filterPanel = filter;
		this.panels.add(filter);
		//
		final JButton button = new JButton("Cancel Order");
		button.setActionCommand("Cancel Order");
		button.setMargin(UiResources.noInsets);
		button.setOpaque(false);
		button.addActionListener(new CancelOrderListener(this, button));
		final FastAmendPanel blotterAmend = new FastAmendPanel(this.orderBookContext, false, button);
		//
		this.orderBookContext.setSorter(blotterAmend);
		// The amend panel is activated and listens to table selection before it subscribes, so
		// updates that arrive find its row state already wired.
		blotterAmend.activate();
		this.orderBookContext.getTable().getSelectionModel().addListSelectionListener(blotterAmend);
		blotterAmend.subscribeToOrderUpdates();
		blotterAmend.addMouseListener(this.mouseHandler);
		this.blotterAmendPanel = blotterAmend;
		//
		if (this.blotterAmendPanel != null) {
			this.panels.add(this.blotterAmendPanel);
		}
		//
		final InboxPanel inbox;
		if (this.parentChildEnabled) {
			inbox = new InboxPanel(this.orderBookContext);
			this.orderBookContext.getTable().getSelectionModel().addListSelectionListener(inbox);
			// Each parent/child panel listens to the table selection and then subscribes;
			// reloadPanels undoes these subscriptions.
			inbox.subscribe();
			inbox.addMouseListener(this.mouseHandler);
		} else {
			inbox = null;
		}
		this.inboxPanel = inbox;
		if (this.inboxPanel != null) {
			this.panels.add(this.inboxPanel);
		}
		//
		final ClientFilterPanel clientFilter;
		if (this.parentChildEnabled) {
			clientFilter = new ClientFilterPanel(this.orderBookContext.getTable(), this.tabSettings.getClientFilterPanelSettings());
			clientFilter.addMouseListener(this.mouseHandler);
		} else {
			clientFilter = null;
		}
		this.clientFilterPanel = clientFilter;
		if (this.clientFilterPanel != null) {
			this.panels.add(this.clientFilterPanel);
		}
		//
		final ClientOrderPanel clientOrder;
		if (this.parentChildEnabled) {
			clientOrder = new ClientOrderPanel(this.orderBookContext);
			this.orderBookContext.getTable().getSelectionModel().addListSelectionListener(clientOrder);
			clientOrder.subscribeToOrderUpdates();
			clientOrder.addMouseListener(this.mouseHandler);
		} else {
			clientOrder = null;
		}
		this.clientOrderPanel = clientOrder;
		if (this.clientOrderPanel != null) {
			this.panels.add(this.clientOrderPanel);
		}
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		final List panels = this.panels;
		// Adds the panels in list order, which sets their top-to-bottom order in the BoxLayout.
		for (final Iterator iterator = panels.iterator(); iterator.hasNext(); add((JPanel)iterator.next())) {}
		//
		this.updateVisibility();
	}

	/**
	 * Save the current filter settings.
	 */
	public final void refreshFilters() {
		// The filter panel is always present; the client filter exists only when parent/child
		// orders are enabled.
		filterPanel.saveSettings();
		if (clientFilterPanel != null) {
			clientFilterPanel.saveSettings();
		}
	}

	/**
	 * Update panel visibility from the tab settings.
	 */
	public final void updateVisibility() {
		// Hides every panel first, then shows only those whose setting is on and that exist. A
		// panel left null stays hidden whatever its setting says.
		filterPanel.setVisible(false);
		if (blotterAmendPanel != null) {
			blotterAmendPanel.setVisible(false);
		}
		if (inboxPanel != null) {
			inboxPanel.setVisible(false);
		}
		if (clientFilterPanel != null) {
			clientFilterPanel.setVisible(false);
		}
		if (clientOrderPanel != null) {
			clientOrderPanel.setVisible(false);
		}
		if (tabSettings.getFilterPanelSettings().isVisible() && filterPanel != null) {
			filterPanel.setVisible(true);
		}
		if (tabSettings.getOrderTreeViewerSettings().isBlotterAmendPanelEnabled() && blotterAmendPanel != null) {
			blotterAmendPanel.setVisible(true);
		}
		if (tabSettings.getOrderTreeViewerSettings().isInboxPanelEnabled() && inboxPanel != null) {
			inboxPanel.setVisible(true);
		}
		if (tabSettings.getClientFilterPanelSettings().isVisible() && clientFilterPanel != null) {
			clientFilterPanel.setVisible(true);
		}
		if (tabSettings.getOrderTreeViewerSettings().isClientOrderPanelEnabled() && clientOrderPanel != null) {
			clientOrderPanel.setVisible(true);
		}
	}

	/**
	 * Enable / disable the toggle models for the contained panels.
	 *
	 * @param enable True to enable, false to disable.
	 */
	public final void setPanelsEnabled(boolean enable) {
		// The amend, inbox and client order models change only on order book tabs; the filter and
		// client filter models change on any tab.
		if(blotterAmendPanel != null && tabSettings.getOrderBookTabType().isOrderBook()) {
			orderBookContext.getRowSelectionHandler().getBlotterAmendModel().setEnabled(enable);
		}

		orderBookContext.getRowSelectionHandler().getFilterModel().setEnabled(enable);
		if(inboxPanel != null && tabSettings.getOrderBookTabType().isOrderBook()) {
			orderBookContext.getRowSelectionHandler().getInboxModel().setEnabled(enable);
		}

		if(clientFilterPanel != null) {
			orderBookContext.getRowSelectionHandler().getClientFilterModel().setEnabled(enable);
		}

		if(clientOrderPanel != null && tabSettings.getOrderBookTabType().isOrderBook()) {
			orderBookContext.getRowSelectionHandler().getClientOrderModel().setEnabled(enable);
		}
	}

	/**
	 * @return the blotterAmendPanel
	 */
	public final FastAmendPanel getBlotterAmendPanel() {
		return blotterAmendPanel;
	}

	/**
	 * Unsubscribes the sub-panels and detaches the filter panel's row counter.
	 */
	public final void reloadPanels() {
		// Ends subscriptions made in the constructor. The client filter panel has none, and the
		// filter panel's row counter stops listening instead.
		if (this.blotterAmendPanel != null) {
			this.blotterAmendPanel.unsubscribe();
		}
		if (this.inboxPanel != null) {
			this.inboxPanel.unsubscribe();
		}
		if (this.clientOrderPanel != null) {
			this.clientOrderPanel.unsubscribe();
		}
		this.filterPanel.contractPanel.dispose();
	}

}
