package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReductionDomain;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ExchangeStop;
import com.obvevex.ostp.frontend.InstrumentListener;
import com.obvevex.ostp.frontend.SettingsProvider;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The order ticket (keyboard order entry): a contract, a side, a quantity, a price with its
 * modality and validity, an account and a destination, the stop tactic, and the buttons that send
 * the order, or the amendment of an order opened from the order book, through the order gateway.
 * The ticket is the order view its order list factory builds the order from.
 */
public final class OrderTicketPanel extends JPanel implements OrderTicketView, OrderView2, LegInputListener, ContractSelectionListener {

    private static final long serialVersionUID = -2412745128337014911L;

    static final Logger log = LoggerFactory.getLogger(OrderTicketPanel.class);

    /** Side names; the colour preferences name the side they apply to with them. */
    public static final String headerTitle = BuySell.BS_BUY.getLongName();
    public static final String subtitle = BuySell.BS_SELL.getLongName();
    /**
     * Side name of the wholesale colours, which apply whatever the ticket's side.
     */
    public static final String footerText = "Wholesale";
    public static final String sellTitle = subtitle;
    public static final String SELL_LABEL = subtitle;
    public static final String sellText = subtitle;

    /** Title of the contract searches started from the ticket. */
    public static final String CONTRACT_SEARCH_TITLE = "Order Ticket";

    /** Side colours, set from the trading preferences. */
    public static Color buyColor = Color.BLUE;
    public static Color sellColor = Color.RED;
    public static Color warningColor = new Color(0, 153, 153);
    public static Color buyColorDark = Color.WHITE;
    public static Color sellColorDark = Color.WHITE;
    public static Color alertColor = Color.WHITE;

    /** General preferences: keep the tactics expanded, include the account in the tab sequence. */
    public static boolean generalOption1;
    public static boolean generalOption3;

    /** Whether the account selection may be changed in the ticket. */
    public static boolean autoRefresh = true;

    /** The order types the ticket builds itself; a cross is the buy and sell order of a wholesale. */
    private static final OrderType[] TICKET_ORDER_TYPES = { OrderType.NONE, OrderType.STOP, OrderType.MIT, OrderType.CROSS };

    private static final String TACTIC_NONE = "NONE";
    private static final String TACTIC_STOP = "STOP";
    private static final String TACTIC_LEGS = "LEGS";
    private static final String TACTIC_CROSS = "CROSS";
    private static final String TACTIC_WHOLESALE = "WHOLESALE";
    private static final String TACTIC_FLEX = "FLEX";
    private static final String TACTIC_TRADE_REPORT_SINGLE = "TRADE_REPORT_SINGLE";
    private static final String TACTIC_TRADE_REPORT_CROSS = "TRADE_REPORT_CROSS";

    private final ClearingProvider clearingProvider;
    private final SettingsProvider settingsProvider;
    private final OrderGateway3 orderGateway;
    private final OrderListFactory orderListFactory;
    private final DialogFactory dialogFactory;
    private final InstrumentListener instrumentListener;
    private final PanelRegistry panelRegistry;

    final JPanel contentPanel;
    final JPanel bottomPanel;
    final JPanel editor;
    final JLabel infoLabel;
    final JCheckBox autoLocalCheckBox;
    final NumericSpinner quantityField;
    final ContractPriceInput dataSource;
    final ClearingService accountPanel;
    final RegulatoryFieldsDialog sessionState;
    final CrossLegsPanel drawer;
    final LegsPanel peggedPanel;
    /** The combo order's parameters and legs, shown for a combo (a UDI contract). */
    final ComboPanel2 comboPanel;
    final JPopupMenu popupMenu;
    final IcebergPanel icebergConfig;
    JFrame frame;

    BuySell buySell = BuySell.BS_BUY;
    boolean amending;
    OrderInfo orderInfo;
    /**
     * Start from the buy colours, to match the initial side.
     */
    Color backgroundColor = buyColor;
    Color background = buyColorDark;

    private final OrderTicketTopPanel topPanel;
    private final ContractField contractField;
    private final TradeTablePanel priceTable;
    private final JToggleButton buyButton;
    private final JToggleButton sellButton;
    private final JComboBox orderTypeCombo;
    private final JComboBox modalityCombo;
    private final ValidityComboBox validityCombo;
    private final ChildOrderPanel childPanel;
    private final StopPricePanel stopPricePanel;
    private final JButton sendButton;
    private final OwnerRefreshAction closeAction;
    /**
     * One account selection for each of the six side getters, made on first use.
     */
    private final ClearingService[] sideServices = new ClearingService[6];

    private Contract contract;
    private boolean parentOrder;
    private boolean readOnly;
    private int version;
    private FlexTradePanel flexTradePanel;
    private WholesalePanel wholesalePanel;
    private TradeReportSinglePanel tradeReportSinglePanel;
    private TradeReportPanel tradeReportPanel;
    /** The cross type (or cross order type) the ticket was opened for; null for none. */
    private OrderView crossType;
    /** Whether the ticket was opened for a flex trade. */
    private boolean flexTrade;

    public OrderTicketPanel(final Identified[] volumeButtons, final ResultHandler resultHandler, final ClearingProvider clearingProvider,
            final SettingsProvider settingsProvider, final StaticDataService staticDataService, final SelectionListener2 selectionListener,
            final DialogProvider dialogProvider, final OrderGateway3 orderGateway, final OrderListFactory orderListFactory,
            final DialogFactory dialogFactory, final InstrumentListener instrumentListener, final PanelRegistry panelRegistry) {
        super(new BorderLayout());
        setName("ORDER_TICKET_PANEL");
        this.clearingProvider = clearingProvider;
        this.settingsProvider = settingsProvider;
        this.orderGateway = orderGateway;
        this.orderListFactory = orderListFactory;
        this.dialogFactory = dialogFactory;
        this.instrumentListener = instrumentListener;
        this.panelRegistry = panelRegistry;

        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setName("KOE_CONTENT_PANEL");

        topPanel = new OrderTicketTopPanel(this);
        contentPanel.add(topPanel, constraints(0, 0, 4));

        contractField = new ContractField(dialogProvider, getDialogTitle(), "KOE_CONTRACT");
        contractField.addContractListener(this);
        contentPanel.add(contractField, constraints(0, 1, 2));
        priceTable = new TradeTablePanel("KOE_PRICE_TABLE");
        contentPanel.add(priceTable, constraints(2, 1, 2));

        buyButton = new JToggleButton(headerTitle);
        buyButton.setName("KOE_BUY_BUTTON");
        sellButton = new JToggleButton(subtitle);
        sellButton.setName("KOE_SELL_BUTTON");
        final ButtonGroup sides = new ButtonGroup();
        sides.add(buyButton);
        sides.add(sellButton);
        buyButton.addItemListener(new TicketSideListener(this, BuySell.BS_BUY));
        sellButton.addItemListener(new TicketSideListener(this, BuySell.BS_SELL));
        contentPanel.add(buyButton, constraints(0, 2, 1));
        contentPanel.add(sellButton, constraints(1, 2, 1));

        orderTypeCombo = new JComboBox(TICKET_ORDER_TYPES);
        orderTypeCombo.setName("KOE_ORDER_TYPE_COMBOBOX");
        orderTypeCombo.addItemListener(new TicketOrderTypeListener(this));
        contentPanel.add(orderTypeCombo, constraints(2, 2, 1));
        modalityCombo = new JComboBox(modalitiesFor(null, OrderType.NONE.getKey()));
        modalityCombo.setName("KOE_MODALITY_COMBOBOX");
        modalityCombo.addItemListener(new TicketOrderTypeListener(this));
        contentPanel.add(modalityCombo, constraints(3, 2, 1));

        quantityField = new NumericSpinner(this, "Qty");
        quantityField.setName("KOE_QUANTITY_SPINNER");
        quantityField.addValidator(new VolumeValidator(this));
        quantityField.addValidator(new MaxOrderSizeValidator(this));
        contentPanel.add(quantityField, constraints(0, 3, 1));
        final JPanel volumePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // Null gives a ticket with no volume buttons.
        if (volumeButtons != null) {
            for (final Identified volumeButton : volumeButtons) {
                final JButton button = new JButton(volumeButton.getLabel());
                button.addActionListener(new TicketVolumeListener(this, volumeButton.getId()));
                volumePanel.add(button);
            }
        }
        contentPanel.add(volumePanel, constraints(1, 3, 1));

        dataSource = new ContractPriceInput(this, Modality.LIMIT.getDescription());
        dataSource.setName("KOE_PRICE_SPINNER");
        contentPanel.add(dataSource, constraints(2, 3, 1));

        validityCombo = new ValidityComboBox(this);
        validityCombo.setName("KOE_VALIDITY_COMBOBOX");
        contentPanel.add(validityCombo, constraints(3, 3, 1));

        accountPanel = clearingProvider.getClearing();
        accountPanel.setAutoRefresh(autoRefresh);
        // the clearing fields confirmed in the account's clearing keys dialog are kept for the order
        accountPanel.onStatus(fields -> accountPanel.storeKeyValues(
                ClearingKeys.getInstance().getClearingKeyValues(contract.getLegName(), fields), getAccount().getName()));
        contentPanel.add((Component) accountPanel, constraints(0, 4, 3));
        childPanel = new ChildOrderPanel(this);
        childPanel.reset();
        contentPanel.add(childPanel, constraints(3, 4, 1));
        icebergConfig = new IcebergPanel();
        icebergConfig.setName("KOE_ICEBERG_PANEL");
        contentPanel.add(icebergConfig, constraints(0, 5, 4));

        editor = new JPanel(new CardLayout());
        editor.setName("KOE_TACTICS_PANEL");
        editor.add(new JPanel(), TACTIC_NONE);
        stopPricePanel = new StopPricePanel(this, this);
        editor.add(stopPricePanel, TACTIC_STOP);
        comboPanel = new ComboPanel2(this, clearingProvider);
        accountPanel.onRecord(comboPanel);
        peggedPanel = comboPanel.getLegPanel();
        editor.add(comboPanel, TACTIC_LEGS);
        drawer = new CrossLegsPanel(this);
        editor.add(drawer, TACTIC_CROSS);

        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setName("KOE_BOTTOM_PANEL");
        infoLabel = new JLabel(" ", SwingConstants.CENTER);
        infoLabel.setOpaque(true);
        infoLabel.setFont(getDefaultFont());
        bottomPanel.add(infoLabel, BorderLayout.NORTH);
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        autoLocalCheckBox = new JCheckBox("Local");
        autoLocalCheckBox.setName("KOE_LOCAL_CB");
        autoLocalCheckBox.setVisible(UserSettings.getInstance().LOCAL_ORDER_ENABLED);
        autoLocalCheckBox.addChangeListener(new StateChangeListener(this));
        buttonPanel.add(autoLocalCheckBox);
        sessionState = new RegulatoryFieldsDialog(this);
        final JButton regulatoryButton = new JButton("Regulatory");
        regulatoryButton.setName("KOE_REGULATORY_BUTTON");
        regulatoryButton.addActionListener(new SendActionListener(this));
        buttonPanel.add(regulatoryButton);
        sendButton = new JButton("Send");
        sendButton.setName("KOE_SEND_BUTTON");
        sendButton.addActionListener(new ApplyActionListener(this));
        buttonPanel.add(sendButton);
        final JButton cancelButton = new JButton("Close");
        cancelButton.setName("KOE_CLOSE_BUTTON");
        cancelButton.addActionListener(new TicketCloseListener(this));
        buttonPanel.add(cancelButton);
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        popupMenu = new JPopupMenu();
        final JMenuItem resetItem = new JMenuItem("Reset");
        resetItem.addActionListener(new TicketResetListener(this));
        popupMenu.add(resetItem);
        contentPanel.addMouseListener(new PopupMouseAdapter(this));

        closeAction = new OwnerRefreshAction(this, KeyEvent.VK_ESCAPE, 0, "Close");
        quantityField.addTextListener(new QuantityFieldListener(this));
        quantityField.addTextListener(new NumericFieldListener(this));

        add(contentPanel, BorderLayout.NORTH);
        add(editor, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);

        addHierarchyListener(new FrameHierarchyListener(this));
        // Selecting buy runs the side listener, so the colours and state follow the initial side.
        buyButton.setSelected(true);
        setExpanded(generalOption1);
        refreshState();
    }

    private static GridBagConstraints constraints(final int x, final int y, final int width) {
        return new GridBagConstraints(x, y, width, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
    }

    // ------------------------------------------------------------------ static helpers

    /**
     * @return the value of the clearing field of the given type on the order, or "" if it has none
     */
    public static String getClearingValue(final OrderInfo order, final ClearingFieldType type) {
        // No order, or an order without clearing keys, gives "".
        if (order == null || order.getClearingKeys() == null) {
            return "";
        }
        return OrderInfo.getClearingKey(type, order.getClearingKeys());
    }

    public static Font getDefaultFont() {
        return Fonts.dialogBold12;
    }

    /**
     * @return the title of the contract selection dialogs opened from the ticket
     */
    public static String getDialogTitle() {
        return CONTRACT_SEARCH_TITLE;
    }

    /**
     * A price shown in a price cell may carry a marker before the number; this gives the number
     * alone, e.g. "*101.25" gives "101.25". Null stays null.
     */
    public static String stripExchangePrefix(final String text) {
        if (text == null) {
            return null;
        }
        final String trimmed = text.trim();
        int start = 0;
        // Only leading characters are skipped, up to the first digit, minus or dot, so a negative
        // price keeps its sign. "*101.25" gives "101.25", "101.25*" stays as it is, and text with
        // no such character gives "".
        while (start < trimmed.length() && "0123456789-.".indexOf(trimmed.charAt(start)) < 0) {
            start++;
        }
        return trimmed.substring(start);
    }

    /**
     * The modalities of the order type that the exchange of the contract accepts. Without a
     * contract, or without a modality filter for its exchange, all of them.
     */
    public static Modality[] modalitiesFor(final Contract instrument, final String orderTypeKey) {
        Modality[] modalities = Modality.getStandardModalities();
        // An order type key that matches none keeps the standard modalities.
        for (final OrderType orderType : OrderType.values()) {
            if (orderType.getKey().equals(orderTypeKey)) {
                modalities = orderType.getModalities();
            }
        }
        final Set allowed = instrument == null ? null
                : (Set) UserSettings.getInstance().MODALITY_EXCHANGE_FILTER.get(instrument.getContractInfo().getOracleExchange());
        // A null or empty filter for the exchange leaves the list unfiltered.
        if (!Values.isNotEmpty(allowed)) {
            return modalities;
        }
        final List filtered = new ArrayList();
        for (final Modality modality : modalities) {
            if (allowed.contains(modality)) {
                filtered.add(modality);
            }
        }
        return (Modality[]) filtered.toArray(new Modality[filtered.size()]);
    }

    // ------------------------------------------------------------------ state read by the panels

    public final Contract getContractSource() {
        return contract;
    }

    public final ContractField getPriceModel() {
        return contractField;
    }

    @Override
    public final BuySell getBuySell() {
        return buySell;
    }

    public final OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public final JFrame getFrame() {
        return frame;
    }

    public final PanelRegistry getOwner() {
        return panelRegistry;
    }

    public final RegulatoryFieldsDialog getSessionState() {
        return sessionState;
    }

    public final ChildOrderPanel getHeaderPanel() {
        return childPanel;
    }

    public final ClearingService getOrderRouter() {
        return accountPanel;
    }

    /**
     * The account selections of the two sides of wholesale, cross and trade report orders; each is
     * made on first use.
     */
    private ClearingService sideService(final int index) {
        // Indices 0 to 5 match the six getters below; each selection is made from the clearing
        // provider the first time it is asked for.
        if (sideServices[index] == null) {
            sideServices[index] = clearingProvider.getClearing();
        }
        return sideServices[index];
    }

    public final ClearingService getPanelS() {
        return sideService(0);
    }

    public final ClearingService getPanelT() {
        return sideService(1);
    }

    public final ClearingService getPanelU() {
        return sideService(2);
    }

    public final ClearingService getPanelV() {
        return sideService(3);
    }

    public final ClearingService getBuySideData() {
        return sideService(4);
    }

    public final ClearingService getSellSideData() {
        return sideService(5);
    }

    /**
     * @return the key of the cross type of the order, or "" for an order that is no cross
     */
    public final String getSelectedStrategy() {
        final OrderType orderType = getOrderType();
        // A cross type set on the ticket wins; the cross order type alone counts as a block.
        if (crossType instanceof CrossType) {
            return crossType.getKey();
        }
        return orderType == OrderType.CROSS ? CrossType.BLOCK.getKey() : "";
    }

    /**
     * Opens the ticket for an order of the tactic: a wholesale cross type, or the cross order type,
     * shows the two sides of the cross; an RFX cross type makes the order an RFX order.
     */
    @Override
    public final void setCrossType(final OrderView tactic) {
        crossType = tactic;
        flexTrade = false;
        // RFX cross types are not wholesale: they keep the NONE order type and are sent as single
        // orders.
        final boolean wholesale = tactic == OrderType.CROSS
                || tactic instanceof CrossType && tactic != CrossType.RFX_INITIATOR && tactic != CrossType.RFX_REACTOR;
        orderTypeCombo.setSelectedItem(wholesale ? OrderType.CROSS : OrderType.NONE);
        showTactic();
    }

    /** Opens the ticket for a flex trade on its contract, its fields taken from the contract. */
    @Override
    public final void showFlexTrade() {
        crossType = null;
        flexTrade = true;
        orderTypeCombo.setSelectedItem(OrderType.NONE);
        // getBookView adds the flex card to the editor, which has to happen before showTactic
        // shows that card.
        getBookView().setExchangeFrom(contract);
        getBookView().setFromTrade(contract);
        showTactic();
    }

    /** The order type code the orders of the cross type carry (field 113). */
    private static int crossOrderType(final CrossType type) {
        switch (type) {
        case AGAINST_ACTUAL:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.AgainstActual.getCode();
        case EXCHANGE_FOR_SWAP:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.EFS.getCode();
        case BASIS:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.Basis.getCode();
        case GUARANTEED_CROSS:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.Default.getCode();
        case IOC_CROSS:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.IocCross.getCode();
        case EXCHANGE_CROSS:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.GuaranteedCross.getCode();
        case RFX_INITIATOR:
        case RFX_REACTOR:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.RFC.getCode();
        default:
            return com.obvevex.ostp.clientserver.datamodel.types.OrderType.Block.getCode();
        }
    }

    /** The order type chosen; a trade report is an order of no order type. */
    private OrderType getOrderType() {
        final Object tactic = orderTypeCombo.getSelectedItem();
        // A trade report in the combo is no order type and reads as NONE.
        return tactic instanceof OrderType ? (OrderType) tactic : OrderType.NONE;
    }

    /** The trade report chosen (single or cross), or null for none. */
    private SpreadType getTradeReport() {
        final Object tactic = orderTypeCombo.getSelectedItem();
        return tactic instanceof SpreadType ? (SpreadType) tactic : null;
    }

    /**
     * The tactics the ticket offers on the contract: its order types, and each trade report whose
     * exchanges (TACTICS_TRADE_REPORT_SINGLE_EXCHANGES, TACTICS_TRADE_REPORT_CROSS_EXCHANGES) list
     * the contract's.
     */
    private static Object[] tacticsFor(final Contract instrument) {
        final List tactics = new ArrayList(Arrays.asList(TICKET_ORDER_TYPES));
        for (final SpreadType tradeReport : SpreadType.values()) {
            // A trade report is offered only when the contract's leg name is in its exchange list;
            // without a contract, none is.
            if (instrument != null && Values.containsItem(UserSettings.getInstance().getTacticsExchanges(tradeReport.getDescription()),
                    instrument.getLegName())) {
                tactics.add(tradeReport);
            }
        }
        return tactics.toArray();
    }

    public final boolean isAmending() {
        return amending;
    }

    /**
     * The ticket is active while it holds an order of the book.
     */
    public final boolean isTicketActive() {
        return amending;
    }

    /**
     * A client order is a parent order, worked by the server order manager.
     */
    @Override
    public final boolean isMarketOrder() {
        return parentOrder;
    }

    /**
     * Algo orders are routed to an ATS.
     */
    public final boolean isOrderTypeValid() {
        return getOrderType() == OrderType.ALGO;
    }

    @Override
    public final boolean isHidden() {
        return getOrderType() == OrderType.GHOST;
    }

    /**
     * @return whether the exchange of the contract has parent and child orders
     */
    public final boolean isParentChild() {
        return contract != null && UserSettings.getInstance().PARENT_CHILD_EXCHANGES.contains(contract.getLegName());
    }

    /**
     * @return whether the contract is a user defined instrument
     */
    public final boolean isUdi() {
        // Null contract is not a UDI.
        return contract != null && contract.getGlContract().getExchangeLicsym() == ExchangeLicsym.UDI;
    }

    /**
     * @return whether the contract is a package of an ICE exchange
     */
    public final boolean isIcePackage() {
        if (contract == null || !contract.isPackLeg()) {
            return false;
        }
        final ObvevexExchange exchange = contract.getExchange();
        // IPE or any exchange whose database name starts with "ICE".
        return exchange == ObvevexExchange.IPE || exchange.getDbName().startsWith("ICE");
    }

    public final Color colorFor(final BuySell side) {
        return side == BuySell.BS_SELL ? sellColor : buyColor;
    }

    public final Color foregroundFor(final BuySell side) {
        return side == BuySell.BS_SELL ? sellColorDark : buyColorDark;
    }

    // ------------------------------------------------------------------ changes of the panels

    @Override
    public final void onChange() {
        refreshState();
    }

    /**
     * Enter sends the order; the ticket's keyboard actions get every key.
     */
    @Override
    public final void onKey(final KeyEvent event) {
        closeAction.handleKey(event.getKeyCode(), event.getModifiers());
        // Every key goes to the close action first; Enter sends only while the send button is
        // enabled, so it follows the same conditions as the button.
        if (event.getKeyCode() == KeyEvent.VK_ENTER && sendButton.isEnabled()) {
            sendOrder();
        }
    }

    @Override
    public final void onContractSelected(final Contract selected) {
        setContract(selected);
    }

    public final void onContractChanged() {
        refreshState();
    }

    public final void onFieldsChanged() {
        refreshState();
    }

    public final void onHandlingInstructionChanged() {
        refreshState();
    }

    public final void onPhaseChanged() {
        refreshState();
    }

    public final void onSelectionChanged() {
        refreshState();
    }

    public final void onReferencePriceChanged() {
        refreshState();
    }

    public final void refreshSelection() {
        refreshState();
    }

    /**
     * A market modality has no limit price.
     */
    public final void updateMarketPriceState() {
        final Modality modality = (Modality) modalityCombo.getSelectedItem();
        // A read-only ticket never has an editable price, whatever the modality.
        dataSource.setControlsEnabled(!readOnly && modality == Modality.LIMIT);
    }

    /**
     * Shows the top panel's sections for the contract.
     */
    public final void refreshTopPanel() {
        topPanel.refreshVisibility();
        packWindow();
    }

    /**
     * A client order is sent as a parent order.
     */
    public final void setMode(final boolean client) {
        parentOrder = client;
    }

    /**
     * The parent selection changed: the order is built again from the fields.
     */
    public final void resetTrade() {
        refreshState();
    }

    /**
     * Enables the send button for an order that can be sent and shows the side on the info line.
     */
    public final void refreshState() {
        // Every refresh counts as a change, so readers comparing getVersion see one after any
        // field event, even when no value changed.
        version++;
        // Sending needs a contract, a quantity above zero, and a ticket that is not read only.
        final boolean ready = contract != null && parseQuantity() > 0 && !readOnly;
        sendButton.setEnabled(ready);
        sendButton.setText(amending ? "Amend" : "Send");
        // With the local box selected, the info line keeps its colours instead of following the
        // side.
        if (!autoLocalCheckBox.isSelected()) {
            infoLabel.setBackground(colorFor(buySell));
            infoLabel.setForeground(foregroundFor(buySell));
        }
        updateMarketPriceState();
    }

    private int parseQuantity() {
        return quantityField.getIntValue();
    }

    /** The buy and sell sides of a cross, shown with the cross order type; made on first use. */
    private WholesalePanel wholesale() {
        if (wholesalePanel == null) {
            wholesalePanel = new WholesalePanel(this);
            editor.add(wholesalePanel, TACTIC_WHOLESALE);
        }
        return wholesalePanel;
    }

    /** The fields of a single trade report; made on first use. */
    private TradeReportSinglePanel tradeReportSingle() {
        if (tradeReportSinglePanel == null) {
            tradeReportSinglePanel = new TradeReportSinglePanel(this);
            editor.add(tradeReportSinglePanel, TACTIC_TRADE_REPORT_SINGLE);
        }
        return tradeReportSinglePanel;
    }

    /** The buy and sell sides of a cross trade report; made on first use. */
    private TradeReportPanel tradeReportCross() {
        if (tradeReportPanel == null) {
            tradeReportPanel = new TradeReportPanel(this);
            editor.add(tradeReportPanel, TACTIC_TRADE_REPORT_CROSS);
        }
        return tradeReportPanel;
    }

    /**
     * Shows the tactic panel of the order type or trade report or, for a strategy, its legs.
     */
    private void showTactic() {
        final OrderType orderType = getOrderType();
        final String card;
        if (orderType == OrderType.STOP || orderType == OrderType.MIT) {
            card = TACTIC_STOP;
        } else if (orderType == OrderType.CROSS && contract != null) {
            card = TACTIC_WHOLESALE;
            // The wholesale card is added to the editor on first use, so it has to be made before
            // show is called below; CardLayout ignores a name it does not hold.
            wholesale().setContract(contract);
            wholesale().setSide(buySell);
        } else if (getTradeReport() == SpreadType.SINGLE) {
            card = TACTIC_TRADE_REPORT_SINGLE;
            tradeReportSingle().applyContract(contract);
        } else if (getTradeReport() == SpreadType.CROSS) {
            card = TACTIC_TRADE_REPORT_CROSS;
            tradeReportCross().applyContract(contract);
        } else if (flexTrade) {
            card = TACTIC_FLEX;
        } else if (isUdi()) {
            card = TACTIC_LEGS;
        } else if (contract instanceof ContractStrategy) {
            card = TACTIC_CROSS;
        } else {
            card = TACTIC_NONE;
        }
        ((CardLayout) editor.getLayout()).show(editor, card);
        // Each tactic rebuilds the modality list, filtered for the contract's exchange, so the
        // modality chosen before may change.
        modalityCombo.setModel(new DefaultComboBoxModel(modalitiesFor(contract, orderType.getKey())));
        refreshState();
        setExpanded(generalOption1);
    }

    /**
     * Another order type shows its tactic; another modality changes the state of the price.
     */
    final void onOrderTypeChanged(final Object source) {
        if (source == orderTypeCombo) {
            // The cross type survives a change of order type only while the type is CROSS, or when
            // it is an RFX type, which uses no cross order type; any other change clears a
            // wholesale cross type.
            if (getOrderType() != OrderType.CROSS && crossType != CrossType.RFX_INITIATOR && crossType != CrossType.RFX_REACTOR) {
                crossType = null;
            }
            showTactic();
        } else {
            refreshState();
        }
    }

    /**
     * Sets the side of the order; the legs and the colours follow it.
     */
    final void setSide(final BuySell side) {
        buySell = side;
        backgroundColor = colorFor(side);
        background = foregroundFor(side);
        // The legs of a combo follow the side of the order.
        if (isUdi()) {
            peggedPanel.setLegBuySell(side);
        }
        // Reloading is deferred until after the current event, when the side change has been
        // applied everywhere.
        SwingUtilities.invokeLater(new ReloadDataTask(this));
        refreshState();
    }

    final void setQuantity(final int quantity) {
        quantityField.setIntValue(quantity);
        refreshState();
    }

    /**
     * Shows the contract: its prices, validities, modalities and the top panel's sections.
     */
    final void setContract(final Contract selected) {
        contract = selected;
        contractField.setContract(selected);
        priceTable.setOrder(selected);
        dataSource.setContract(selected);
        // Without a contract, the account selection gets a null leg name.
        accountPanel.setFlag(selected == null ? null : selected.getLegName(), autoRefresh);
        stopPricePanel.setPriceModel(selected);
        stopPricePanel.setRefPriceModel(selected);
        if (selected != null) {
            validityCombo.rebuildValidityItems(selected.getLegName());
            topPanel.sendSelection();
            if (selected instanceof ContractStrategy) {
                drawer.setStrategy((ContractStrategy) selected);
            }
            if (isUdi()) {
                comboPanel.setOrder(selected);
            }
            instrumentListener.onUpdate(selected);
        }
        topPanel.updateAutoCreateVisible(OrderTicketTopPanel.generalOption2);
        topPanel.setClientVisible(true);
        childPanel.resetParent(isParentChild());
        childPanel.setPanelVisible(isParentChild());
        icebergConfig.updateForSelection(selected);
        icebergConfig.setAvailable(true);
        refreshTopPanel();
        // The selected tactic is kept across the rebuild of the list; a tactic the new contract
        // does not offer, such as a trade report not listed for its exchange, cannot be selected,
        // and the combo stays on its first item, NONE.
        final Object tactic = orderTypeCombo.getSelectedItem();
        orderTypeCombo.setModel(new DefaultComboBoxModel(tacticsFor(selected)));
        orderTypeCombo.setSelectedItem(tactic);
        showTactic();
    }

    // ------------------------------------------------------------------ the order

    /**
     * Builds the order request: the order list factory builds the order the fields describe, and
     * the ticket adds its tactic, destination, flags and regulatory fields. An amendment keeps the
     * order of the book and takes the quantities, prices and validity of the fields.
     */
    final OrderInfo buildOrder() {
        final OrderCollection orderList = orderListFactory.createOrderList(this);
        // Only the first order of the list is used; the second side of a cross is made by
        // crossOrders.
        OrderInfo order = orderList.getOrders()[0];
        // These keys only last for a new order: an amendment replaces the order below, and the
        // copy keeps the clearing keys of the book order.
        order.setClearingKeys(accountPanel.loadKeyValues(contract.getLegName()));
        // An amendment starts again from a copy of the book order and takes only the lots, leg
        // lots, modality, limit price, validity and until date of the fields, so every other field
        // built above or below for a new order applies to the copy instead.
        if (amending && orderInfo != null) {
            final OrderInfo built = order;
            order = orderInfo.copy();
            order.orderLots = built.orderLots;
            // Leg lots are copied only for the legs both orders have; with leg arrays of 3 and 2,
            // only the first 2 legs change.
            for (int i = 0; i < order.legInfo.length && i < built.legInfo.length; i++) {
                order.legInfo[i].legLots = built.legInfo[i].legLots;
            }
            order.setModality(built.modality);
            order.setLimitPrice(built.getLimitPriceDouble());
            order.orderValidity = built.orderValidity;
            order.untilDateTime = built.untilDateTime;
        }

        final OrderType orderType = getOrderType();
        // MIT gives an MIT trigger; a stop is trailing when the trail box is checked, and a plain
        // stop otherwise.
        if (orderType == OrderType.STOP || orderType == OrderType.MIT) {
            final TriggerType trigger = orderType == OrderType.MIT ? TriggerType.MIT
                    : stopPricePanel.isTrailChecked() ? TriggerType.TRAILING : TriggerType.STOP;
            order.triggerList = SecondModelTypeRegistry.join(new TriggerType[] { trigger });
            order.setTriggerPrice(stopPricePanel.getPriceValue());
            order.triggerMinQty = stopPricePanel.getMinQty();
            order.triggerValidity = stopPricePanel.getTriggerValidity();
            order.triggerValidityDate = stopPricePanel.getTriggerValidityDate();
        }

        // The iceberg flag is added only after the stop or MIT trigger has been put on the list,
        // because join replaces the whole list; done first, the iceberg flag would be lost on a
        // stop order.
        if (icebergConfig.isIcebergEnabled()) {
            order.triggerList = SecondModelTypeRegistry.addFlag(order.triggerList,
                    icebergConfig.hasMaxQuantity() ? TriggerType.ICEBERG_RANDOM : TriggerType.ICEBERG);
            order.triggerQuantity1 = icebergConfig.getDisplaySize();
            order.triggerQuantity2 = icebergConfig.getMax();
            order.triggerInitDispQty = icebergConfig.getInit();
            order.icebergMinDelay = icebergConfig.getMinDelay();
            order.icebergMaxDelay = icebergConfig.getMaxDelay();
        }

        // A cross type set on the ticket wins over the cross order type; the cross order type
        // alone is sent as a block.
        if (crossType instanceof CrossType) {
            order.orderTypeByOrig = crossOrderType((CrossType) crossType);
            // Only the RFX initiator carries the cross value type; the reactor has the RFC order
            // type alone.
            if (crossType == CrossType.RFX_INITIATOR) {
                order.typeValeur = TypeValeur.CROSS_C_67.getValue();
            }
        } else if (getOrderType() == OrderType.CROSS) {
            order.orderTypeByOrig = crossOrderType(CrossType.BLOCK);
        }
        // Every trade report, single or cross, is sent with order class 'A'.
        if (getTradeReport() != null) {
            order.classOrder = 'A';
        }
        if (getTradeReport() == SpreadType.SINGLE) {
            final TradeReportSinglePanel report = tradeReportSingle();
            order.openCloseInd = report.getOpenClose();
            order.counterpartMember = report.getCounterparty();
            order.counterpartAccount = report.getCounterpartyAccount();
            order.special = report.getSpecialInstruction();
            order.otcAgreementTime = report.getAgreementTime();
            order.delayPublication = report.getMeffValue();
        } else if (getTradeReport() == SpreadType.CROSS) {
            order.typeValeur = TypeValeur.CROSS_C_67.getValue();
        }
        // The flex trade is written last, so its order type code replaces any cross code set
        // above; setCrossType and showFlexTrade each clear the other's state, so normally only one
        // of them applies.
        if (flexTrade) {
            final FlexTradePanel flex = getBookView();
            order.orderTypeByOrig = com.obvevex.ostp.clientserver.datamodel.types.OrderType.FlexTrade.getCode();
            order.couponMaturityDate = flex.getMaturityFormatted();
            order.strike = flex.getStrike();
            order.versionNumberOfOption = flex.getVersionText();
            order.contractType = flex.getContractTypeCode();
            order.exerciseStyle = flex.getExerciseStyleCode();
            order.settlementType = flex.getSettlementTypeCode();
            order.counterpartMember = flex.getCounterparty();
            order.underlyingGlidmnemo = flex.findUnderlyingGlid(contract.getExchange());
            order.openCloseInd = flex.getOpenCloseCode();
            order.otcAgreementTime = flex.getAgreementTime();
        }

        if (isUdi()) {
            final ComboPanel combo = comboPanel.getTable();
            order.clientFreeInt2 = combo.getComboMode();
            order.strategyMinimumQty = combo.getMinQty();
            order.worseBounds = combo.getWorsePrice();
            order.betterBounds = combo.getBestPrice();
            order.maxUnbalPct = combo.getMaxUnbalancedPct();
            order.balancingLegBehavior = combo.getBalancingLegBehavior();
            order.openCloseInd = combo.getOpenCloseInd();
            final GLContractInfoLeg[] legs = contract.getContractInfo().getGlContractInfoLegs();
            // Each leg's maximum is the combo maximum times the leg ratio; for example, a maximum
            // of 10 on a leg of ratio 2 gives 20. Legs beyond either array are left as built.
            for (int i = 0; i < order.legInfo.length && i < legs.length; i++) {
                final LegState leg = peggedPanel.getLeg(i);
                order.legInfo[i].maximumQuantity = combo.getMaxQty() * legs[i].getRatioInt();
                // a leg on no account of its own takes the order's
                order.legInfo[i].account = leg.getPricingModel() == null ? order.account : leg.getPricingModel().getName();
                order.legInfo[i].clearingKeys = leg.clearingValues;
            }
        }

        order.orderDestination = topPanel.getDestination();
        order.autoCreateEDAOrder = topPanel.getAutoCreateType();
        if (autoLocalCheckBox.isSelected()) {
            order.localInformation = 1;
        }
        if (RegulatoryFieldsDialog.isMifid2Order(contract)) {
            order.userExecDecisionMakerType = sessionState.getExecDecisionTypeCode();
            order.userExecDecisionMakerID = sessionState.getExecDecisionId();
            order.userInvestDecisionMakerType = sessionState.getInvestDecisionTypeCode();
            order.userInvestDecisionMakerID = sessionState.getInvestDecisionId();
            order.commodityRiskIndicator = sessionState.getRiskIndicatorCode();
            order.clientRoleQualifier = sessionState.getClientRoleCode();
        }
        return order;
    }

    /**
     * Validates the order of the ticket, has it confirmed when the preferences ask for it, and
     * sends it, or the amendment of the order of the book, through the order gateway.
     */
    public final void sendOrder() {
        if (contract == null) {
            return;
        }
        final OrderInfo order = buildOrder();
        // An amendment is always a single order, even on a cross; only a new wholesale cross or a
        // cross trade report is sent as two orders.
        final boolean cross = !amending && (getOrderType() == OrderType.CROSS || getTradeReport() == SpreadType.CROSS);
        final OrderInfo[] orders = cross ? crossOrders(order) : new OrderInfo[] { order };
        final OrderService validator = dialogFactory.createDialog(this);
        try {
            // A combo is validated on its own before the validator runs.
            if (isUdi()) {
                ComboPanel2.validate(order);
            }
            // The validator checks the orders before the confirmation and the send; any exception
            // it throws ends the send and its message goes to the info line.
            if (amending) {
                validator.cancelOrders(orders);
            } else {
                validator.sendOrders(orders);
                validator.sendOrder(order);
            }
            if (flexTrade) {
                getBookView().validateOrder(order);
            }
            // Amendments and new orders each follow their own confirmation preference.
            final boolean confirm = amending ? settingsProvider.isAskConfirmEnabled() : settingsProvider.isConfirmEnabled();
            // A cross is confirmed as one dialog that shows both sides; declining sends nothing
            // and leaves the fields as they are.
            if (confirm && !(cross ? OrderConfirmDialog.showConfirm(this, orders[0], orders[1], OrderAction.SEND_EXPIT)
                    : OrderConfirmDialog.showConfirm(this, order, amending ? OrderAction.AMEND : OrderAction.SEND))) {
                return;
            }
            if (amending) {
                orderGateway.replaceOrder(order);
            } else if (cross) {
                orderGateway.sendOrders(orders);
            } else {
                orderGateway.sendOrder(order);
            }
            infoLabel.setText(amending ? "Amend sent" : "Order sent");
        } catch (final Exception e) {
            log.error(e.getMessage(), e);
            infoLabel.setText(e.getMessage());
        }
    }

    /**
     * The two orders of a cross: the order of the ticket's side on the account of the first side of
     * the wholesale panel, and the opposite order on the account of its second side.
     */
    private OrderInfo[] crossOrders(final OrderInfo order) {
        final OrderInfo counterpart = order.copy();
        // The counterpart takes the opposite side of the ticket, and each of its legs the opposite
        // of the same leg of the ticket's order, so a leg that was already a sell in a buy order
        // becomes a buy.
        counterpart.setOrderBuySell(buySell == BuySell.BS_SELL ? BuySell.BS_BUY : BuySell.BS_SELL);
        for (int i = 0; i < counterpart.legInfo.length; i++) {
            counterpart.legInfo[i].setLegBuySell(order.legInfo[i].legBuySell == BuySell.BS_SELL ? BuySell.BS_BUY : BuySell.BS_SELL);
        }
        final OrderCollection sides = orderListFactory.createOrderList(this);
        if (getTradeReport() == SpreadType.CROSS) {
            // the buy and the sell side of the trade report, each on its account with its fields
            final TradeReportPanel report = tradeReportCross();
            // The buy and sell names point at whichever of the two orders has that side; the array
            // returned still has the ticket's order first.
            final OrderInfo buy = buySell == BuySell.BS_SELL ? counterpart : order;
            final OrderInfo sell = buy == order ? counterpart : order;
            setSideAccount(sides, buy, report.getBuyTradeReport(), report.getBuyClearingValues(contract.getLegName()));
            setSideAccount(sides, sell, report.getSellTradeReport(), report.getSellClearingValues(contract.getLegName()));
            buy.openCloseInd = report.getBuyInt();
            sell.openCloseInd = report.getSellInt();
            buy.counterpartMember = report.getBuyName();
            sell.counterpartMember = report.getSellName();
            buy.counterpartTraderId = report.getBuyAccount();
            sell.counterpartTraderId = report.getSellAccount();
            buy.delayPublication = report.getMeffValue();
            sell.delayPublication = report.getMeffValue();
            if (RegulatoryFieldsDialog.isMifid2Order(contract)) {
                setRegulatoryFields(buy, report.getBuyRecord());
                setRegulatoryFields(sell, report.getSellRecord());
            }
            // The ticket's order comes first whatever its side, and the confirmation shows the
            // sides in that order.
            return new OrderInfo[] { order, counterpart };
        }
        setSideAccount(sides, order, wholesale().getBuyModel().getCurrentAccount(),
                wholesale().getBuyModel().loadKeyValues(contract.getLegName()));
        setSideAccount(sides, counterpart, wholesale().getSellModel().getCurrentAccount(),
                wholesale().getSellModel().loadKeyValues(contract.getLegName()));
        order.openCloseInd = wholesale().getBuyOpenClose();
        counterpart.openCloseInd = wholesale().getSellOpenClose();
        return new OrderInfo[] { order, counterpart };
    }

    /** Puts the account on a side of a cross; on another account than the ticket's, the side takes its own clearing keys. */
    private void setSideAccount(final OrderCollection sides, final OrderInfo side, final ClearingExchange account, final ClearingKeyValue[] keys) {
        sides.setAccountInfo(side, account);
        // The side keeps the ticket's clearing keys, copied with the order, when it is on the
        // ticket's own account or on no account at all.
        if (account != null && !account.equals(accountPanel.getCurrentAccount())) {
            side.setClearingKeys(keys);
        }
    }

    /** The regulatory fields of one side of a cross trade report. */
    private static void setRegulatoryFields(final OrderInfo order, final RegulatoryFieldsDialog regs) {
        order.userExecDecisionMakerType = TradeReportPanel.getFirstInt(regs);
        order.userExecDecisionMakerID = TradeReportPanel.getFirstText(regs);
        order.userInvestDecisionMakerType = TradeReportPanel.getSecondInt(regs);
        order.userInvestDecisionMakerID = TradeReportPanel.getSecondText(regs);
        order.commodityRiskIndicator = TradeReportPanel.getThirdInt(regs);
        order.clientRoleQualifier = TradeReportPanel.getFourthInt(regs);
    }

    // ------------------------------------------------------------------ OrderView2

    @Override
    public final int getOrderQuantity() {
        return parseQuantity();
    }

    @Override
    public final Contract getProduct() {
        return contract;
    }

    @Override
    public final ClearingExchange getAccount() {
        return accountPanel.getCurrentAccount();
    }

    @Override
    public final Modality getModality() {
        return (Modality) modalityCombo.getSelectedItem();
    }

    @Override
    public final OrderValidity getValidity() {
        return validityCombo.getValidity();
    }

    @Override
    public final TriggerValidity getExecutionType() {
        return stopPricePanel.getTriggerValidity();
    }

    @Override
    public final Date getCreatedDate() {
        return orderInfo == null ? null : orderInfo.getCreationDateTime();
    }

    @Override
    public final Date getExpiryDate() {
        return validityCombo.getGoodTillDate();
    }

    @Override
    public final int getFilledQuantity() {
        return orderInfo == null ? 0 : orderInfo.getCumulQty();
    }

    @Override
    public final String getDescription() {
        return contract == null ? "" : contract.getLongLabel();
    }

    /**
     * @return the clearing field of the given id of the order being amended, or ""
     */
    @Override
    public final String getFieldValue(final int id) {
        // A new order has no book order, so this gives "".
        return getClearingValue(orderInfo, ClearingFieldType.getClearingFieldType(id));
    }

    @Override
    public final boolean isWorking() {
        // Only an amended order that is still active counts as working.
        return amending && orderInfo != null && !orderInfo.isInactive();
    }

    /**
     * @return the limit price, or null for a modality without one
     */
    @Override
    public final Double getLimitPrice() {
        // Only a limit modality has a limit price.
        return getModality() == Modality.LIMIT ? dataSource.getPrice() : null;
    }

    /**
     * @return the trigger price of a stop order, or null for an order without one
     */
    @Override
    public final Double getStopPrice() {
        final OrderType orderType = getOrderType();
        return orderType == OrderType.STOP || orderType == OrderType.MIT ? stopPricePanel.getPriceValue() : null;
    }

    @Override
    public final ContractNotes getContractNotes() {
        // The parent's notes go with the order only while a parent is selected.
        return childPanel.isParentSelected() ? childPanel.getSelection() : null;
    }

    @Override
    public final boolean isReadOnly() {
        return readOnly;
    }

    /**
     * @return a number that changes whenever the order of the ticket changes
     */
    @Override
    public final int getVersion() {
        return version;
    }

    // ------------------------------------------------------------------ the window

    public final void closeWindow() {
        if (frame != null) {
            frame.dispose();
        }
    }

    public final void packWindow() {
        if (frame != null) {
            frame.pack();
        }
    }

    public final void refreshFonts() {
        infoLabel.setFont(getDefaultFont());
        dataSource.fitFont();
    }

    @Override
    public final void refreshLayout() {
        // The layout is refreshed after the current event, once the panels have changed.
        SwingUtilities.invokeLater(new LayoutRefresher(this));
    }

    /**
     * Shows or hides the tactics below the order fields.
     */
    public final void setExpanded(final boolean expanded) {
        // The tactics stay visible whenever there is a tactic to show, even when the preference
        // collapses them.
        editor.setVisible(expanded || getOrderType() != OrderType.NONE || getTradeReport() != null || contract instanceof ContractStrategy || flexTrade);
        SwingUtilities.invokeLater(new RefreshLayoutTask(this));
    }

    /**
     * With the account in the tab sequence, the quantity is followed by the account selection;
     * otherwise by the price.
     */
    public final void setupFocusTraversal() {
        ((Component) accountPanel).setFocusable(generalOption3);
        quantityField.requestFocusInWindow();
    }

    public final void setAutoRefresh(final boolean enabled) {
        accountPanel.setAutoRefresh(enabled);
    }

    public final void setBackgroundColor(final Color color) {
        // Only the selected side's button takes the colour; the other goes back to its default
        // background.
        buyButton.setBackground(buySell == BuySell.BS_BUY ? color : null);
        sellButton.setBackground(buySell == BuySell.BS_SELL ? color : null);
        infoLabel.setBackground(color);
    }

    /**
     * Colours the arrows of the spinners.
     */
    public final void setColors(final Color color, final boolean big) {
        dataSource.setAccentColor(color, big);
        stopPricePanel.setPriceColor(color, big);
    }

    // ------------------------------------------------------------------ OrderTicketView

    /**
     * Fills the ticket for a new order on the contract.
     */
    @Override
    public final void submitOrder(final GLContract glContract, final BuySell side, final Double price, final int quantity,
            final ClearingExchange account, final ExchangeStop exchangeStop) {
        resetFields();
        setContract(ContractUtil.unitForContract(glContract));
        // A null or no side keeps the side the ticket already had.
        if (side != null && side != BuySell.BS_NONE) {
            (side == BuySell.BS_SELL ? sellButton : buyButton).setSelected(true);
        }
        dataSource.setPrice(price);
        setQuantity(quantity);
        if (account != null) {
            accountPanel.setCurrentAccount(account);
        }
    }

    /**
     * Opens an order of the book for amendment.
     */
    @Override
    public final void showOrder(final OrderInfo order, final ClearingExchange account, final int field) {
        // loadOrder resets amending to false, so amending has to be set after it; the iceberg
        // settings are then loaded again with amending true.
        loadOrder(order);
        amending = true;
        orderInfo = order;
        icebergConfig.loadOrder(order, true);
        if (account != null) {
            accountPanel.setCurrentAccount(account);
        }
        refreshState();
    }

    /**
     * The order of the book being amended changed.
     */
    @Override
    public final void setOrderInfo(final OrderInfo order) {
        orderInfo = order;
        refreshState();
    }

    /**
     * Fills the ticket from the order, for a new order.
     */
    @Override
    public final void loadOrder(final OrderInfo order) {
        // The order only fills the fields; a new order is built from them and the source order
        // stays in orderInfo.
        amending = false;
        orderInfo = order;
        setContract(ContractUtil.unitForOrder(order));
        (order.getOrderBuySell() == BuySell.BS_SELL ? sellButton : buyButton).setSelected(true);
        // MIT is looked for first; a stop or a trailing trigger opens as the STOP type, and the
        // trail box tells the two apart.
        if (SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.MIT)) {
            orderTypeCombo.setSelectedItem(OrderType.MIT);
        } else if (SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.STOP)
                || SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.TRAILING)) {
            orderTypeCombo.setSelectedItem(OrderType.STOP);
        } else {
            orderTypeCombo.setSelectedItem(OrderType.NONE);
        }
        stopPricePanel.setTrailChecked(SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.TRAILING));
        stopPricePanel.setPriceValue(order.getTriggerPriceDouble());
        stopPricePanel.setMinQty(order.triggerMinQty);
        modalityCombo.setSelectedItem(order.modality);
        dataSource.setPrice(order.getLimitPriceDouble());
        validityCombo.setValidityWithDate(order.orderValidity, order.untilDateTime);
        stopPricePanel.setOrderInfo(order.globalSLEOrderId, order);
        childPanel.setOrder(order);
        icebergConfig.loadOrder(order, amending);
        // An account that cannot be found keeps the current account selection.
        final ClearingExchange account = accountPanel.findAccount(order.account);
        if (account != null) {
            accountPanel.setCurrentAccount(account);
        }
        // The quantity comes last; setQuantity refreshes the send button once everything else is
        // in place.
        setQuantity(order.orderLots);
    }

    /**
     * Clears the message of the info line.
     */
    @Override
    public final void clearForm() {
        infoLabel.setText(" ");
        refreshState();
    }

    @Override
    public final void refreshPrices() {
        priceTable.setOrder(contract);
    }

    /**
     * Resets the order fields to a new order on the same contract.
     */
    @Override
    public final void resetFields() {
        amending = false;
        orderInfo = null;
        flexTrade = false;
        crossType = null;
        // Zero quantity disables sending until a quantity is entered.
        quantityField.setIntValue(0);
        dataSource.setPriceText("");
        orderTypeCombo.setSelectedItem(OrderType.NONE);
        // back to the construction's shared list first, as an exchange's own list may be empty
        stopPricePanel.setRefPriceModel(null);
        stopPricePanel.reset();
        stopPricePanel.setRefPriceModel(contract);
        stopPricePanel.setPriceModel(contract);
        icebergConfig.reset();
        icebergConfig.clearSelection();
        icebergConfig.updateForSelection(contract);
        childPanel.resetParent(isParentChild());
        autoLocalCheckBox.setSelected(false);
        infoLabel.setText(" ");
        showTactic();
    }

    /**
     * Applies the background colour preference of a side: buy, sell or wholesale.
     */
    @Override
    public final void showMessage(final Color color, final String side) {
        // The wholesale colour always applies; otherwise the colour applies only to the ticket's
        // own side, and any name other than the sell name counts as buy. For example, a sell
        // colour on a ticket set to buy gives true == false and is skipped.
        if (side.equals(footerText) || side.equals(subtitle) == (buySell == BuySell.BS_SELL)) {
            backgroundColor = color;
            setBackgroundColor(color);
        }
    }

    /**
     * Applies the foreground colour preference of a side: buy, sell or wholesale.
     */
    @Override
    public final void showAlert(final Color color, final String side) {
        // Same side rule as showMessage.
        if (side.equals(footerText) || side.equals(subtitle) == (buySell == BuySell.BS_SELL)) {
            background = color;
            infoLabel.setForeground(color);
        }
    }

    @Override
    public final void setReadOnly(final boolean isReadOnly) {
        readOnly = isReadOnly;
        // Only the quantity is disabled here; the price follows in updateMarketPriceState, and
        // sending through refreshState.
        quantityField.setControlsEnabled(!isReadOnly);
        refreshState();
    }

    /**
     * Shows the text of the view on the info line.
     */
    @Override
    public final void setQuoteData(final OrderView view) {
        infoLabel.setText(view.getKey());
    }

    /**
     * The preference that keeps the tactics expanded.
     */
    @Override
    public final void setEnabledState(final boolean enabled) {
        // The preference is static, so every ticket made later starts with it.
        generalOption1 = enabled;
        setExpanded(enabled);
    }

    @Override
    public final FlexTradePanel getBookView() {
        if (flexTradePanel == null) {
            flexTradePanel = new FlexTradePanel(this);
            editor.add(flexTradePanel, TACTIC_FLEX);
        }
        return flexTradePanel;
    }

    /**
     * The ticket offers what it holds again, e.g. after the order manager disconnected.
     */
    @Override
    public final void updateState() {
        refreshState();
        refreshTopPanel();
    }

    /**
     * Shows the net position of the contract and account on the info line.
     */
    @Override
    public final void setPosition(final PositionTracker position, final boolean isInitialization) {
        // Only a position on the ticket's own contract is shown.
        if (position != null && contract != null && position.getGLContract().equals(contract.getGlContract())) {
            infoLabel.setText("Position " + position.getSnapshot().getLeavesQty());
        }
    }

    @Override
    public final void setAutoCreateVisible(final boolean visible) {
        topPanel.updateAutoCreateVisible(visible);
    }

    /**
     * The regulatory preferences: type and id of the execution decision maker, type and id of the
     * investment decision maker, and whether the orders reduce risk.
     */
    @Override
    public final void setRoutingType(final OrderOrigin orderOrigin) {
        sessionState.setExecDecisionType(orderOrigin);
    }

    @Override
    public final void setAccount(final String accountStr) {
        sessionState.setExecDecisionId(accountStr);
    }

    @Override
    public final void setExecutionType(final PartyCapacity partyCapacity) {
        sessionState.setInvestDecisionType(partyCapacity);
    }

    @Override
    public final void setClientId(final String clientId) {
        sessionState.setInvestDecisionId(clientId);
    }

    @Override
    public final void setSubmitEnabled(final boolean enabled) {
        sessionState.setRiskIndicator(RiskReductionDomain.fromBoolean(enabled));
    }

    /**
     * The preference that puts the account in the tab sequence.
     */
    @Override
    public final void setCancelEnabled(final boolean enabled) {
        // Static, as for the tactics preference above.
        generalOption3 = enabled;
        setupFocusTraversal();
    }
}
