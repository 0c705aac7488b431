/*
 * Hosts an order ticket panel built by a PanelFactory in a fixed 360 by 250 window and forwards
 * order, quote and settings changes to it. The constructor wires the window into three shared
 * settings workspaces (confirmations, trading prefs, mouse trading), the workspace registry and
 * the order manager. Changes from those sources come back through onPrefChanged, onSettingsChanged
 * and orderManagerDisconnected. Helper listeners in the same package read the package-private
 * workspace, prefs and amendMode fields directly. toEntry snapshots all three settings workspaces
 * plus the window bounds.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ExchangeStop;
import com.obvevex.ostp.frontend.VolumeButtonConfig;
import com.obvevex.ostp.frontend.viewers.Settings.ConfirmationSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;
import com.obvevex.ostp.frontend.viewers.Settings.TradingSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order ticket window.
 *
 */
public final class OrderTicketWindow extends GatorWindow
		implements OrderManagerDisconnectListener, SettingsListener, WorkspaceProvider, PrefChangeListener {

	private static final long serialVersionUID = 4926988319230179263L;

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(InstrumentViewerFrame.class);

	/**
	 * Account panel factory created for each window and handed to the ticket panel as its clearing
	 * provider.
	 */
	private final ClearingProvider store;
	/**
	 * Package-private so TicketDisposer and TicketWindowListener can reach the panel. The factory
	 * result is cast to OrderTicketPanel, so a factory returning another panel type throws
	 * ClassCastException in the constructor.
	 */
	final OrderTicketView workspace;
	/**
	 * Trading preferences taken from the viewer settings; TicketMoveListener writes the window
	 * position into them.
	 */
	final TradingSettings prefs;
	/**
	 * Amend tickets skip the activation subscription, record their position even while hidden, and
	 * are disposed when the order manager disconnects.
	 */
	final boolean amendMode;

	/**
	 * Constructor.
	 * 
	 * @param factory
	 * @param title
	 * @param amendMode
	 */
	public OrderTicketWindow(final PanelFactory factory, final String title, final boolean amendMode) {

		super(title);
		setTitle(title);

		this.amendMode = amendMode;
		store = new AccountPanelFactory();

		workspace = (OrderTicketPanel) factory.createPanel(TraderApp.getInstance(), TraderApp.getInstance(),
				TraderApp.getInstance().getGateway(), new DefaultOrderBuilderFactory(), new OrderValidatorFactory(),
				VolumeButtonConfig.getButtons(), TraderApp.getSettingsViewer().getVolumeButtonsPanel(),
				(ConfirmationSettings) TraderApp.getViewerSettings().getWorkSpace("CONFIRMATIONS_"), store, TraderApp.getInstance(),
				TraderApp.getInstance());
		// Registering as a listener sends each preference change to onPrefChanged.
		prefs = (TradingSettings) TraderApp.getViewerSettings().getWorkSpace("KOE_PREFS_");
		prefs.addListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add((Component) workspace, BorderLayout.CENTER);
		// Closing disposes the window, which fires windowClosed so that TicketWindowListener can
		// unsubscribe the price model.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (!amendMode) {
			addWindowListener(new TicketWindowListener(this));
		}
		addComponentListener(new TicketMoveListener(this, amendMode));
		// Snap-mouse mode makes the ticket read-only. The value is applied here and applied again
		// in onSettingsChanged on each later change.
		MouseTradingSettings settings = ((MouseTradingSettings) TraderApp.getViewerSettings()
				.getWorkSpace("MOUSE-TRADING-PREFS_"));
		settings.addListener((SettingsListener) this);
		workspace.setReadOnly(settings.isSnapMouseEnabled());
		setResizable(false);
		setSize(360, 250);
		final Workspace registry = TraderApp.getWorkspaceRegistry();
		registry.add(this);
		// Order manager disconnects arrive at orderManagerDisconnected.
		TraderApp.getInstance().getOrderManager().addListener(this);
	}

	/**
	 * Updates the order.
	 * 
	 * @param contract
	 * @param bidAsk
	 * @param price
	 * @param volume
	 * @param clearing
	 * @param referencePriceType
	 */
	public final void submitOrder(final GLContract contract, final BuySell bidAsk, final Double price, int volume,
			final ClearingExchange clearing, final ExchangeStop referencePriceType) {

		// quantity override
		if (volume == 0) {
			// A zero volume means no quantity was given. If the confirmation settings enable a
			// default, its string is parsed: "5" gives 5, and a non-numeric value throws
			// NumberFormatException. Otherwise zero is passed on unchanged.
			final ConfirmationSettings c = (ConfirmationSettings) TraderApp.getViewerSettings()
					.getWorkSpace("CONFIRMATIONS_");
			if (c.isDefaultVolume()) {
				volume = Integer.parseInt(c.getDefaultVolumeValue());
			}
		}

		workspace.submitOrder(contract, bidAsk, price, volume, clearing, referencePriceType);

		// After submitting, refreshWorkspace clears the form and refreshLayout redraws prices
		// through the panel's clearForm and refreshPrices.
		refreshWorkspace();
		refreshLayout();
	}

	/**
	 * Update the order view.
	 * 
	 * @param order
	 * @param access
	 * @param action
	 * @param ok
	 */
	public final void updateOrder(final OrderInfo order, final ClearingExchange access, final int action,
			final boolean ok) {
		workspace.showOrder(order, access, action);
	}

	/**
	 * Updates the order information.
	 * 
	 * @param order
	 * @param access
	 */
	public final void updateOrderInfo(final OrderInfo order, final ClearingExchange access) {
		workspace.setOrderInfo(order);
	}

	/**
	 * Apply order information to panel.
	 * 
	 * @param order
	 */
	public final void applyOrderInfo(final OrderInfo order) {
		workspace.loadOrder(order);
	}

	/**
	 * Clears the ticket form.
	 */
	public final void refreshWorkspace() {
		workspace.clearForm();
	}

	/**
	 * Refreshes the prices shown on the ticket.
	 */
	public final void refreshLayout() {
		workspace.refreshPrices();
	}

	/**
	 * Resets the ticket fields.
	 */
	public final void refreshPrices() {
		workspace.resetFields();
	}

	/**
	 * Returns the order ticket panel associated with this frame.
	 * 
	 * @return the order ticket panel associated with this frame.
	 */
	public final OrderTicketView getPanel() {
		return workspace;
	}

	/**
	 * Returns the Order Book model associated with this frame.
	 * 
	 * @return the Order Book model associated with this frame.
	 */
	public final FlexTradePanel getModel() {
		return workspace.getBookView();
	}

	@Override
	public final void onPrefChanged(final PrefChangeEvent event) {

		// Every preference change first refreshes the panel layout; the event index then selects
		// one specific update.
		if (workspace != null) {
			workspace.refreshLayout();
		}

		// Indexes 1 to 6 carry a Color for message or alert styling of the header, subtitle or
		// footer. Indexes 7 to 14 carry a Boolean, OrderOrigin, String or PartyCapacity for the
		// matching setter. A value of another type throws ClassCastException.
		switch (event.getIndex()) {
		case 1:
			workspace.showMessage((Color) event.getValue(), OrderTicketPanel.headerTitle);
			break;

		case 2:
			workspace.showMessage((Color) event.getValue(), OrderTicketPanel.subtitle);
			break;

		case 3:
			workspace.showAlert((Color) event.getValue(), OrderTicketPanel.headerTitle);
			break;

		case 4:
			workspace.showAlert((Color) event.getValue(), OrderTicketPanel.subtitle);
			break;

		case 5:
			workspace.showMessage((Color) event.getValue(), OrderTicketPanel.footerText);
			break;

		case 6:
			workspace.showAlert((Color) event.getValue(), OrderTicketPanel.footerText);
			break;

		case 7:
			workspace.setEnabledState(((Boolean) event.getValue()).booleanValue());
			break;

		case 8:
			workspace.setAutoCreateVisible((Boolean) event.getValue());
			break;

		case 9:
			workspace.setRoutingType((OrderOrigin) event.getValue());
			break;

		case 10:
			workspace.setAccount((String) event.getValue());
			break;

		case 11:
			workspace.setExecutionType((PartyCapacity) event.getValue());
			break;

		case 12:
			workspace.setClientId((String) event.getValue());
			break;

		case 13:
			workspace.setSubmitEnabled(((Boolean) event.getValue()).booleanValue());
			break;

		case 14:
			workspace.setCancelEnabled((Boolean) event.getValue());
			break;

		// Any other index gets only the layout refresh above.
		default:
			break;
		}
	}

	@Override
	public final void onSettingsChanged(final SettingsEvent event) {
		final Object o = event.getSource();
		// Events from any other settings source are ignored.
		if (o instanceof MouseTradingSettings) {
			final MouseTradingSettings settings = (MouseTradingSettings) o;
			workspace.setReadOnly(settings.isSnapMouseEnabled());
		}
	}

	public final void applyUpdate(final OrderView update) {
		workspace.setQuoteData(update);
	}

	@Override
	public final int getPriority() {
		return 500;
	}

	@Override
	public final String getId() {
		// Amend and new-order tickets get separate ids while sharing one provider name.
		return amendMode ? "Amend Ticket" : "Order Ticket";
	}

	@Override
	public final String getProviderName() {
		return "Order Ticket";
	}

	@Override
	public final TypedEntity toEntry() {
		// The three settings objects are looked up again here. Their workspaces are concatenated
		// in the order confirmations, trading prefs, mouse trading, followed by the window bounds.
		final List<WorkSpace> workSpaces = new ArrayList<WorkSpace>();
		final ConfirmationSettings c = (ConfirmationSettings) TraderApp.getViewerSettings()
				.getWorkSpace("CONFIRMATIONS_");
		final TradingSettings prefs = (TradingSettings) TraderApp.getViewerSettings()
				.getWorkSpace("KOE_PREFS_");
		final MouseTradingSettings mouse = ((MouseTradingSettings) TraderApp.getViewerSettings()
				.getWorkSpace("MOUSE-TRADING-PREFS_"));
		for (final WorkSpace workSpace : c.getWorkSpaces()) {
			workSpaces.add(workSpace);
		}
		for (final WorkSpace workspace : prefs.getWorkSpaces()) {
			workSpaces.add(workspace);
		}
		for (final WorkSpace workspace : mouse.getWorkSpaces()) {
			workSpaces.add(workspace);
		}

		// Visibility is stored as "1" or "0" along with the bounds and title.
		workSpaces.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpaceBounds(this, getTitle(),
				(isVisible() ? "1" : "0")));
		return new WorkspaceDataGeneric(getId(), "Order Ticket",
				new WorkspaceObject(workSpaces.toArray(new WorkSpace[workSpaces.size()])));
	}

	@Override
	public final void orderManagerDisconnected() {
		// TicketDisposer runs later on the Swing event thread through invokeLater.
		SwingUtilities.invokeLater(new TicketDisposer(this));
	}
}
