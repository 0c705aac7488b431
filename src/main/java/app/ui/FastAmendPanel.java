/*
 * A horizontal "Fast Order Amend" strip that sits under an order book table and lets the trader
 * change the volume and price of the selected order and run order actions on it.
 * refreshFromSelection reads the selected row, stores its order in the order field, fills the two
 * text fields and enables each button from the order's state and the user settings.
 * actionPerformed then dispatches on the button's action-command string. Nothing refreshes until
 * activate() sets initialized. Selection changes arrive through valueChanged and order updates
 * through subscribeToOrderUpdates, which unsubscribe releases.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.staticdata.ExchangeInstructionLookup;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.SortKey;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel is its own listener for table selection and for the Amend, Split, ToMKT, Allocate, Hit
 * Rem. and Continue buttons. The helper listeners (RowActionListener, ViewActionListener,
 * VolumeKeyListener, TickStepListener) are each given the panel itself.
 */
public class FastAmendPanel extends JPanel implements OrderQuantitySource, ActionListener, ListSelectionListener {
    private static final long serialVersionUID = 4145387195651708961L;

    /**
     * Holds the disposable returned by subscribeToOrderUpdates until unsubscribe disposes it and
     * sets it back to null.
     */
    private volatile Disposable subscription;

    /**
     * Fires "AMEND" into actionPerformed, which builds the amended order from the order field and
     * from this panel's price and volume text.
     */
    private JButton amendButton;

    /**
     * Supplied by the caller; this class only sets its text, font, name and enabled state and adds
     * it to the layout, and it attaches no action listener to it.
     */
    private JButton cancelButton;

    private JButton toMarketButton;
    private JButton allocateButton;
    private JButton hitRemainderButton;
    private JButton continueButton;

    /**
     * Both price arrows share TickStepListener with the price field; unlike the volume arrows they
     * get no action command here.
     */
    protected ArrowButton priceUpArrow;

    protected ArrowButton priceDownArrow;

    private ArrowButton volumeUpArrow;

    private ArrowButton volumeDownArrow;

    private JTextField volumeField;

    public JTextField priceField;


    private VolumeKeyListener volumeKeyListener;

    private TickStepListener arrowListener;

    /**
     * The order behind the last selected leg row, set by refreshFromSelection and by the update
     * subscription; AMEND, SPLIT and setPrice read it, and it stays null until a leg row has been
     * selected.
     */
    protected OrderNode order;

    protected OrderBookTable orderTable;

    private JLabel priceLabel;

    private JLabel volumeLabel;

    private JPanel priceArrowPanel;

    private JButton splitButton;

    /**
     * Captured once at construction; the static methods below call ContextHolder.getContext()
     * again on every use instead.
     */
    TradeContext frontend = ContextHolder.getContext();

    JButton fillOrderButton;

    JButton addExecButton;

    JButton viewExecButton;


    private JButton auditButton;

    /**
     * Stays false until activate() is called; while false, refreshFromSelection returns at once,
     * so neither selection events nor order updates change the panel.
     */
    private boolean initialized;


    private UserSettings userSettings = UserSettings.getInstance();

    /**
     * Set only when FILTER_EXCHANGE_VALIDITIES_ENABLED; while null, refreshFromSelection skips the
     * check that the exchange supports the "MKT" price type.
     */
    private ExchangeInstructionLookup exchangeValidity;

    private static final Logger logger = LoggerFactory.getLogger(FastAmendPanel.class);
    private final OrderBookPanel blotter;

    /**
     * Builds every control, wires the listeners and leaves the amend controls disabled with empty
     * fields. bookPanel must supply the table and the settings loader, and callerCancelButton must
     * be non-null, because both are used straight away.
     */
    public FastAmendPanel(OrderBookPanel bookPanel, boolean fillButtonVisible, JButton callerCancelButton) {
        blotter = bookPanel;

        if (userSettings.FILTER_EXCHANGE_VALIDITIES_ENABLED) {
            exchangeValidity = frontend.getStaticData();
        }

        // The frame manager result is discarded; an exception from it is only logged, and
        // construction carries on.
        try {
            frontend.getFrameManager();
        } catch (Exception ex) {
            logger.error("BlotterAmendPanel: " + ex.getLocalizedMessage(), ex);
        }

        orderTable = bookPanel.getTable();


        cancelButton = callerCancelButton;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));
        setOpaque(false);

        Insets buttonInsets = new Insets(0, 10, 0, 10);
        amendButton = new JButton("Amend");
        amendButton.setFont(Fonts.buttonBold);
        amendButton.setMargin(buttonInsets);
        amendButton.setActionCommand("AMEND");
        amendButton.addActionListener(this);
        amendButton.setName("Amend");

        cancelButton.setText("Cancel");
        cancelButton.setFont(Fonts.buttonBold);
        cancelButton.setMargin(buttonInsets);
        cancelButton.setEnabled(false);
        cancelButton.setName("Cancel");

        splitButton = new JButton("Split");
        splitButton.setMargin(buttonInsets);
        splitButton.setActionCommand("SPLIT");
        splitButton.addActionListener(this);
        splitButton.setEnabled(false);
        splitButton.setName("Split");

        toMarketButton = new JButton("ToMKT");
        // ToMKT is still created, wired and added when the setting is off, so setEnabled and
        // refreshFromSelection can touch it without null checks; it is just hidden.
        if (!userSettings.LIMIT_TO_MARKET_ENABLED) {
            toMarketButton.setVisible(false);
        }

        toMarketButton.setFont(Fonts.buttonBold);
        toMarketButton.setMargin(buttonInsets);
        toMarketButton.setActionCommand("TO_MARKET");
        toMarketButton.addActionListener(this);
        toMarketButton.setName("toMarket");


        allocateButton = new JButton("Allocate");
        allocateButton.setVisible(userSettings.AMEND_ACCOUNT_ENABLED);
        allocateButton.setMargin(buttonInsets);
        allocateButton.setActionCommand("ALLOCATE");
        allocateButton.setEnabled(false);
        allocateButton.addActionListener(this);
        allocateButton.setName("Allocate");


        hitRemainderButton = new JButton("Hit Rem.");
        hitRemainderButton.setFont(Fonts.buttonBold);
        hitRemainderButton.setMargin(buttonInsets);
        hitRemainderButton.setActionCommand("HITREM");
        // The initial visibility comes from the blotter's settings at construction;
        // updateHitRemainder can change it later.
        boolean hra = bookPanel.getSettingsLoader().getSettings().isHitRemainderButtonEnabled();
        hitRemainderButton.setVisible(hra);
        hitRemainderButton.setEnabled(false);
        hitRemainderButton.addActionListener(this);
        hitRemainderButton.setName("Hit_Reminder");


        continueButton = new JButton("Continue");
        continueButton.setFont(Fonts.buttonBold);
        continueButton.setMargin(buttonInsets);
        continueButton.setActionCommand("CONTINUE");
        continueButton.setVisible(userSettings.COMBO_TRADING_ENABLED);
        continueButton.setEnabled(false);
        continueButton.addActionListener(this);
        continueButton.setName("Continue");

        // The volume document is built from the ten digit characters and a limit of 6, the same
        // width handed to VolumeField, so the volume text has no sign or decimal point.
        LimitedDocument volumeLimitedDocument = new LimitedDocument("0123456789", 6);
        volumeField = new VolumeField(this, volumeLimitedDocument, "0", 6);
        volumeField.setHorizontalAlignment(JTextField.RIGHT);
        volumeField.setBackground(Color.green);
        volumeField.setName("VolumePanel");


        // Unlike volume, the price document also takes '.' and '-', so decimal and negative prices
        // can be typed, and no length is passed.
        LimitedDocument priceLimitedDocument = new LimitedDocument("0123456789.-");

        priceField = new PriceField(this, priceLimitedDocument, "0.0", 10);
        priceField.setHorizontalAlignment(JTextField.RIGHT);
        priceField.setName("PricePanel");


        // Each arrow loads its normal and active icons relative to ArrowButton's superclass, so
        // the image paths resolve against that class's package.
        priceUpArrow = new ArrowButton(this);
        priceUpArrow.setIcon(priceUpArrow.getClass().getSuperclass(), "images/ScrollUpArrow.gif");
        priceUpArrow.setActiveIcon(priceUpArrow.getClass().getSuperclass(), "images/ScrollUpArrowActive.gif");

        priceDownArrow = new ArrowButton(this);
        priceDownArrow.setIcon(priceDownArrow.getClass().getSuperclass(), "images/ScrollDownArrow.gif");
        priceDownArrow.setActiveIcon(priceDownArrow.getClass().getSuperclass(), "images/ScrollDownArrowActive.gif");


        volumeUpArrow = new ArrowButton(this);
        volumeUpArrow.setIcon(volumeUpArrow.getClass().getSuperclass(), "images/ScrollUpArrow.gif");
        volumeUpArrow.setActiveIcon(volumeUpArrow.getClass().getSuperclass(), "images/ScrollUpArrowActive.gif");

        volumeDownArrow = new ArrowButton(this);
        volumeDownArrow.setIcon(volumeDownArrow.getClass().getSuperclass(), "images/ScrollDownArrow.gif");
        volumeDownArrow.setActiveIcon(volumeDownArrow.getClass().getSuperclass(), "images/ScrollDownArrowActive.gif");

        // The two volume arrows are stacked vertically and placed right after the volume field.
        JPanel volumeArrowPanel = new JPanel();
        volumeArrowPanel.setLayout(new BoxLayout(volumeArrowPanel, BoxLayout.Y_AXIS));
        volumeArrowPanel.add(volumeUpArrow);
        volumeArrowPanel.add(volumeDownArrow);

        priceArrowPanel = new JPanel();
        priceArrowPanel.setLayout(new BoxLayout(priceArrowPanel, BoxLayout.Y_AXIS));
        priceArrowPanel.setBorder(UiResources.noBorder);
        priceArrowPanel.add(priceUpArrow);
        priceArrowPanel.add(priceDownArrow);

        add(Box.createRigidArea(UiResources.gapSmall));
        JLabel fastAmendLabel = new JLabel("Fast Order Amend");
        fastAmendLabel.setFont(Fonts.buttonBold);
        add(fastAmendLabel);
        add(Box.createRigidArea(UiResources.gapMedium));
        volumeLabel = new JLabel("Volume: ");
        add(volumeLabel);
        add(volumeField);

        add(volumeArrowPanel);
        add(Box.createRigidArea(UiResources.gapSmall));

        // Label, field and arrows for price are grouped in one sub-panel with a preferred width of
        // 115, placed between the volume controls and the Amend button.
        JPanel pricePanel = new JPanel();
        pricePanel.setLayout(new BoxLayout(pricePanel, BoxLayout.X_AXIS));
        pricePanel.setPreferredSize(new Dimension(115, 1));
        priceLabel = new JLabel("Price: ");
        pricePanel.add(priceLabel);
        pricePanel.add(priceField);
        pricePanel.add(priceArrowPanel);

        add(pricePanel);
        add(Box.createRigidArea(UiResources.gapSmall));

        add(amendButton);
        add(cancelButton);

        add(Box.createRigidArea(UiResources.gapSmall));
        add(hitRemainderButton);
        add(toMarketButton);
        add(Box.createRigidArea(UiResources.gapSmall));
        add(continueButton);

        add(Box.createRigidArea(UiResources.gapSmall));

        add(allocateButton);
        // Split is only put into the layout when post-trade allocation is on; otherwise it still
        // exists, so the setEnabled calls on it in refreshFromSelection do nothing visible.
        if (userSettings.POST_TRADE_ALLOCATION_ENABLED) {
            add(splitButton);
        }

        // One RowActionListener serves Fill Order, Add Exec and View Exec; Audit gets the separate
        // ViewActionListener.
        ActionListener rowActionListener = new RowActionListener(this);
        ViewActionListener viewActionListener = null;

        fillOrderButton = new JButton("Fill Order");
        fillOrderButton.setMargin(buttonInsets);
        fillOrderButton.setEnabled(false);
        fillOrderButton.addActionListener(rowActionListener);
        fillOrderButton.setName("Fill_Order");

        viewActionListener = new ViewActionListener(this);

        auditButton = new JButton("Audit");
        auditButton.setMargin(buttonInsets);
        auditButton.setEnabled(false);
        auditButton.addActionListener(viewActionListener);
        auditButton.setName("Audit");

        addExecButton = new JButton("Add Exec");
        addExecButton.setMargin(buttonInsets);
        addExecButton.setEnabled(false);
        addExecButton.addActionListener(rowActionListener);
        addExecButton.setName("Add_Exec");

        // Fill Order and Add Exec are hidden when neither local orders nor manual fills are on,
        // but they are added to the layout only when MANUAL_FILL_ENABLED is set.
        if (!userSettings.LOCAL_ORDER_ENABLED && !userSettings.MANUAL_FILL_ENABLED) {
            fillOrderButton.setVisible(false);
            addExecButton.setVisible(false);
        }

        viewExecButton = new JButton("View Exec");
        viewExecButton.setMargin(buttonInsets);
        viewExecButton.setEnabled(false);
        viewExecButton.addActionListener(rowActionListener);
        viewExecButton.setName("View_Exec");

        add(Box.createRigidArea(UiResources.gapSmall));
        if (userSettings.MANUAL_FILL_ENABLED) {
            add(fillOrderButton);
            add(addExecButton);
        }
        add(viewExecButton);

        if (userSettings.MEME_AUDIT_TRAIL_ENABLED) {
            add(auditButton);
        }

        // VolumeKeyListener handles both typing in the volume field and the VOLUME_UP and
        // VOLUME_DOWN commands from the volume arrows.
        volumeKeyListener = new VolumeKeyListener(this);
        volumeField.addKeyListener(volumeKeyListener);
        volumeUpArrow.setActionCommand("VOLUME_UP");
        volumeUpArrow.addActionListener(volumeKeyListener);
        volumeDownArrow.setActionCommand("VOLUME_DOWN");
        volumeDownArrow.addActionListener(volumeKeyListener);

        arrowListener = new TickStepListener(this);
        priceField.addKeyListener(arrowListener);
        priceUpArrow.addActionListener(arrowListener);
        priceDownArrow.addActionListener(arrowListener);

        // The panel starts with the amend controls off, and the "0" and "0.0" initial texts are
        // cleared so nothing is shown before a row is selected.
        setEnabled(false);

        volumeField.setText("");
        priceField.setText("");

        // Trailing glue keeps all controls packed to the left as the panel widens.
        add(Box.createHorizontalGlue());
        setName("FastAmendPanel");
    }

    /**
     * Toggles only Amend, ToMKT, the four arrows and the two fields, and does not call super, so
     * the panel's own enabled flag never changes. The other buttons are switched one by one in
     * refreshFromSelection.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.amendButton.setEnabled(enabled);
        this.toMarketButton.setEnabled(enabled);
        this.priceUpArrow.setEnabled(enabled);
        this.priceDownArrow.setEnabled(enabled);
        boolean flag = enabled;
        this.volumeUpArrow.setEnabled(flag);
        this.volumeDownArrow.setEnabled(flag);
        this.volumeField.setEnabled(flag);
        this.priceField.setEnabled(enabled);
    }

    /**
     * The button is enabled only when it is also made visible, a node is selected (fromNode
     * returns non-null) and that order is limit-order eligible.
     */
    public final void updateHitRemainder(boolean visible) {
        hitRemainderButton.setVisible(visible);
        OrderNode selectedNode = OrderNode.fromNode(orderTable.getSelectedHolder());
        hitRemainderButton.setEnabled((visible) && (selectedNode != null) && (selectedNode.isLimitOrderEligible()));
    }

    /**
     * Hides the price label, arrows and field, but not the sub-panel that holds them.
     */
    private void setPriceVisible(boolean visible) {
        priceLabel.setVisible(visible);
        priceUpArrow.setVisible(visible);
        priceDownArrow.setVisible(visible);
        priceField.setVisible(visible);
    }

    private void showError(String message) {
        ContextHolder.getContext().showConfirmation(this, "Fast Order Amend", message, false);
    }

    /**
     * Formats with the price converter for the current order's contract, so order must already be
     * set.
     */
    protected final void setPrice(Double price) {
        priceField.setText(Config.getPriceConverter().formatDouble(order.getContractSource(), price));
    }

    /**
     * Parses the current volume (blank or bad text counts as 0), adds the parsed increment (an
     * unparsable increment is skipped) and clamps at 0. For example, field "5" with "-10" gives
     * -5, which is shown as "0"; field "" with "3" gives "3".
     */
    protected final void addVolume(String volume) {
        int total;
        try {
            total = Integer.parseInt(volumeField.getText());
        } catch (NumberFormatException ex) {
            total = 0;
        }

        try {
            int increment = Integer.parseInt(volume);
            total += increment;
        } catch (NumberFormatException ex) {
        }

        if (total > 0) {
            volumeField.setText(String.valueOf(total));
        } else {
            volumeField.setText("0");
        }
    }

    /**
     * Runs for every selection event, including those fired while the selection is still being
     * adjusted.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        refreshFromSelection();
    }

    /**
     * Applies checks in order, from no selection, to a non-leg row, to orders that cannot be
     * replaced, and the early returns leave later buttons in whatever state earlier steps set.
     * Only an order passing every check gets the amend controls enabled and its price and lots
     * filled in.
     */
    private void refreshFromSelection() {
        if (!initialized) {
            return;
        }

        // The fields are cleared first so that every early return below leaves them empty instead
        // of showing the previous order.
        volumeField.setText("");
        priceField.setText("");

        // Volume and price controls are made visible again, undoing any hiding done for the
        // previous selection.
        boolean visible = true;
        volumeLabel.setVisible(visible);
        volumeUpArrow.setVisible(visible);
        volumeDownArrow.setVisible(visible);
        volumeField.setVisible(visible);
        setPriceVisible(true);

        int selectedRow = orderTable.getSelectedRow();
        // With no valid row, every button is disabled, including the caller's cancel button.
        if ((orderTable.getSelectionModel().isSelectionEmpty()) || (selectedRow < 0) || (selectedRow >= orderTable.getRowCount())) {
            setEnabled(false);
            splitButton.setEnabled(false);
            fillOrderButton.setEnabled(false);
            addExecButton.setEnabled(false);
            viewExecButton.setEnabled(false);
            allocateButton.setEnabled(false);
            cancelButton.setEnabled(false);
            auditButton.setEnabled(false);
            hitRemainderButton.setEnabled(false);
            continueButton.setEnabled(false);
            return;
        }

        // getItemAt turns a parent order row into its first leg. Any other holder, or null,
        // disables only the amend controls, split and the fill/exec buttons; allocate, cancel,
        // audit, hit remainder and continue keep their previous state.
        OrderHolder item = getItemAt(orderTable, selectedRow);
        if (!(item instanceof LegRow)) {
            setEnabled(false);
            splitButton.setEnabled(false);
            fillOrderButton.setEnabled(false);
            addExecButton.setEnabled(false);
            viewExecButton.setEnabled(false);
            return;
        }

        LegRow legRow = (LegRow) item;
        order = legRow.getOrder();
        // While the order is still in OS_SENT, Audit and View Exec stay disabled.
        boolean isSent = Values.equalsNullSafe(legRow.getOrder().getOrderStatus(), OrderStatus.OS_SENT);
        auditButton.setEnabled(!isSent);

        // Price controls are shown only when the order has a non-null limit price and price
        // changes are allowed for it.
        if (!ContractPrice.isNullPrice(order.getOrderInfo().getLimitPriceDouble())) {
            setPriceVisible(true);
        } else {
            setPriceVisible(false);
        }

        if (!order.isPriceChangeAllowed()) {
            setPriceVisible(false);
        }

        // Cancel follows canAmend and is set before the replace checks, so it can stay enabled
        // even when the amend controls are disabled below.
        cancelButton.setEnabled(order.canAmend());

        viewExecButton.setEnabled(!isSent);
        setFillEnabled(fillOrderButton, order);
        setAmendEnabled(addExecButton, order);

        splitButton.setEnabled(order.canPostTradeAllocate());

        allocateButton.setEnabled(order.canAllocateParent());

        // Hit remainder needs both the blotter setting and a limit-order-eligible order.
        boolean HRA = blotter.getSettingsLoader().getSettings().isHitRemainderButtonEnabled();
        hitRemainderButton.setEnabled((HRA) && (this.order.isLimitOrderEligible()));


        // Continue is enabled only for a combo strategy that can be replaced and whose order info
        // reports isSniperUnbalancedPausedCombo.
        OrderNode orderNode = order;
        continueButton.setEnabled(
                TradeType.isComboStrategy(orderNode.getTradeType())
                        && orderNode.canReplace()
                        && orderNode.getOrderInfo().isSniperUnbalancedPausedCombo());

        // Orders that cannot be replaced, carry a work list, or sit on a pack-leg contract get no
        // amend controls; the buttons set above keep their state.
        if ((!order.canReplace()) || (Values.isNotBlank(order.getOrderInfo().workList)) || (order.getContractSource().isPackLeg())) {
            setEnabled(false);
            return;
        }

        // A trigger list is only amendable when it holds one of these trigger types
        if (Values.isNotBlank(order.getOrderInfo().triggerList)) {
            if (!((SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.GHOST)) || (SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.STOP)) || (SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.TRAILING)) || (SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.ICEBERG)) || (SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.ICEBERG_RANDOM)))) {
                setEnabled(false);
                return;
            }
        }

        // Non-RFC special order types also lose Cancel, overriding the canAmend result set above.
        if (OrderType.isNonRfcSpecialOrderType(order.getOrderInfo())) {
            setEnabled(false);
            cancelButton.setEnabled(false);
            return;
        }

        // Every check has passed; the amend controls are switched on here, and ToMKT may then be
        // narrowed below.
        setEnabled(true);

        // For a STOP trigger, ToMKT needs a non-LIMIT modality with the leg's exchange name in
        // LIMIT_TO_MARKET_STOP_EXCHANGES, or LIMIT modality with it in
        // LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES. For any other order it needs LIMIT modality and
        // the name in LIMIT_TO_MARKET_EXCHANGES. For example, a plain LIMIT order on a listed
        // exchange is allowed.
        if (userSettings.LIMIT_TO_MARKET_ENABLED) {
            boolean amendIsAllowed = false;
            if (SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList, TriggerType.STOP)) {
                if (!userSettings.LIMIT_TO_MARKET_STOP_EXCHANGES.isEmpty()) {
                    amendIsAllowed = (order.getOrderInfo().modality != Modality.LIMIT) && (userSettings.LIMIT_TO_MARKET_STOP_EXCHANGES.contains(legRow.getName()));
                }
                if (!userSettings.LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES.isEmpty()) {
                    amendIsAllowed = (amendIsAllowed) || ((order.getOrderInfo().modality == Modality.LIMIT) && (userSettings.LIMIT_TO_MARKET_STOP_LIMIT_EXCHANGES.contains(legRow.getName())));
                }
            } else {
                amendIsAllowed = (userSettings.LIMIT_TO_MARKET_EXCHANGES.contains(legRow.getName())) && (order.getOrderInfo().modality == Modality.LIMIT);
            }
            toMarketButton.setEnabled(amendIsAllowed);
        }
        // The exchange-validity check can only turn ToMKT off, never on.
        if ((exchangeValidity != null) && (toMarketButton.isEnabled())) {
            if (!exchangeValidity.hasPriceType(legRow.getName(), "MKT")) {
                toMarketButton.setEnabled(false);
            }
        }
        // The fields are filled last, and only for orders that reach this point.
        setPrice(order.getLimitPriceValue());

        volumeField.setText(String.valueOf(order.getOrderLots()));
    }

    /**
     * Copies the order and each leg (getLeg is 1-based, the array 0-based), nulls the limit price
     * as the legs are copied, and switches modality to the exchange's market modality. The copy is
     * sent for replacement only if the confirm dialog returns true. It returns true when confirmed
     * even if the replace then fails, because replaceOrder handles that failure itself.
     */
    private static boolean amendOrder(OrderNode order, String caption, Component bind) {
        OrderInfo orderInfo = OrderNode.copyOrder(order.getOrderInfo());

        int legCount = order.getLegCount();
        orderInfo.legInfo = new LegInfo[legCount];
        boolean isAMEND;
        for (int idx = 0; idx < legCount; idx++) {
            orderInfo.legInfo[idx] = LegRow.copyLeg(order.getLeg(idx + 1).getLeg());
            orderInfo.setLimitPrice(null);
        }

        orderInfo.setModality(ContractUtil.marketModalityFor(order.getContractSource().getExchange()));
        isAMEND = OrderConfirmDialog.showConfirm(bind, orderInfo, OrderAction.AMEND);
        if (isAMEND) {
            replaceOrder(orderInfo, caption);
            return true;
        }
        return false;
    }

    /**
     * A buy reads the sell levels and the ask; a sell reads the buy levels and the bid. Without a
     * depth book, or when the chosen touch price is null, price stays null and a warning is logged
     * and shown instead of amending.
     */
    public static void amendPriceToHitRemainder(Component bind, OrderNode orderNode) {
        Contract contract = orderNode.getContractSource();
        BuySellBook buySellBook = contract.getTreeNode().getDepth();
        Double price = null;

        if (buySellBook != null) {
            boolean isBuy = Values.equalsNullSafe(orderNode.getOrderInfo().orderBuySell, BuySell.BS_BUY);
            PriceVolume priceVolumes[] = isBuy ? buySellBook.getSells() : buySellBook.getBuys();
            Double ask_price = isBuy ? contract.getTreeNode().getAskPrice() : contract.getTreeNode().getBidPrice();
            OrderInfo orderInfo = orderNode.getOrderInfo();

            // getHitRemainderPrice already falls back to the touch price, so this branch only
            // applies when that touch price is itself null.
            Double hitRemainderPrice = getHitRemainderPrice(orderInfo, priceVolumes, ask_price);
            if (hitRemainderPrice != null) {
                price = hitRemainderPrice;
            } else {
                price = ask_price;
            }
        }

        // Unlike amendOrder, the limit price is set to the computed price and the modality is left
        // unchanged.
        if (price != null) {
            OrderInfo orderInfo = OrderNode.copyOrder(orderNode.getOrderInfo());

            int legCount = orderNode.getLegCount();
            orderInfo.legInfo = new LegInfo[legCount];

            boolean isAMEND;
            for (int idx = 0; idx < legCount; idx++) {
                orderInfo.legInfo[idx] = LegRow.copyLeg(orderNode.getLeg(idx + 1).getLeg());
            }

            orderInfo.setLimitPrice(price);
            isAMEND = OrderConfirmDialog.showConfirm(bind, orderInfo, OrderAction.AMEND);
            if (isAMEND) {
                replaceOrder(orderInfo, "Amend Price: HIT REMAINDER");
            }
        } else {
            logger.error("Unable to amend price - the market data is not available");
            JOptionPane.showMessageDialog(bind, "Unable to amend price - the market data is not available", "Amend Price: HIT REMAINDER", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Exceptions are logged and shown in a confirmation under the given title and are not
     * rethrown, so callers cannot tell whether the replace succeeded.
     */
    private static void replaceOrder(OrderInfo orderInfo, String title) {
        try {
            ContextHolder.getContext().getWindowHandler().replaceOrder(orderInfo);
        } catch (Exception ex) {
            logger.error("error replacing order: " + orderInfo, ex);
            ContextHolder.getContext().showConfirmation((Component) null, title, ex.getMessage(), false);
        }
    }

    /**
     * Rounds the touch price by a tick count of 10 (buy) or -10 (sell) to get a limit, then walks
     * the levels in array order, adding volume until remainQty is covered. The walk stops at a
     * null price or at a level beyond the limit, and returns the last level's price reached, or
     * the touch price. For example, a buy for 15 against sells of 10 at 100 and 10 at 101, with a
     * limit of at least 101, returns 101.
     */
    private static Double getHitRemainderPrice(OrderInfo orderInfo, PriceVolume priceVolumes[], Double ask_price) {

        Double result = null;
        if ((priceVolumes != null) && (ask_price != null)) {
            boolean isBuy = Values.equalsNullSafe(orderInfo.orderBuySell, BuySell.BS_BUY);
            int tick = isBuy ? 10 : -10;
            double amendPrice = Config.getMarketDataCache().roundToIncrement(ask_price, tick, PriceMode.TICK_SIZE, ContractUtil.unitForOrder(orderInfo));
            int coveredVolume = 0;
            PriceVolume[] priceVolumeArray = priceVolumes;
            int n = priceVolumes.length;
            Double price = null;
            // walk the book levels until the remaining quantity is covered or the price limit is passed
            for (int i = 0; (i < n) && (coveredVolume < orderInfo.remainQty); i++) {
                PriceVolume pv = priceVolumeArray[i];
                price = pv.getPrice();
                if (price == null) {
                    break;
                }
                boolean hitLevel = isBuy ? price <= amendPrice : price >= amendPrice;
                if (!hitLevel) {
                    break;
                }
                result = price;
                coveredVolume += pv.getVol();
            }
        }

        return result == null ? ask_price : result;
    }

    /**
     * Exposes the Split button so the owner can manage it directly.
     */
    public final JButton getSplitButton()

    {
        return splitButton;
    }

    /**
     * Works only on an OrderBookTable and passes the selected leg row's order to the context.
     * getItemAt returns null for row -1, so no selection means nothing happens.
     */
    public static void openSelectedOrder(JTable table) {
        if ((table instanceof OrderBookTable)) {
            int i = table.getSelectedRow();
            OrderHolder item = getItemAt(table, i);
            if ((i >= 0) && (i < table.getRowCount()) && (item != null)) {
                ContextHolder.getContext().selectOrder(((LegRow) item).getOrder());
            }
        }
    }

    /**
     * Must be called before selection events or order updates have any effect; until then
     * refreshFromSelection ignores them.
     */
    public final void activate() {
        initialized = true;
    }

    /**
     * AMEND works on the stored order field, while the other row commands re-read the table's
     * current selection. Each failure beeps, shows its message unless the exception is flagged,
     * and then focuses the field the exception points to.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("AMEND")) {
            // The builder is given this panel as the order's quantity source, and only the first
            // built OrderInfo is amended.
            OrderBuilder orderBuilder = MarketRequestWrapper.create(order, this);
            OrderInfo[] orderInfos = orderBuilder.buildOrders(order);
            try {
                TraderApp.getInstance().amendOrder(orderInfos[0], this, "Fast Order Amend");
            } catch (Exception ex) {
                if ((ex instanceof FormatException)) {
                    Toolkit.getDefaultToolkit().beep();
                    if (!((FormatException) ex).isFlagged()) {
                        showError(ex.getMessage());
                    }
                    // A FormatException sends focus to the volume field; a missing field or
                    // duplicate sends it to the price field, and other AppExceptions move focus
                    // nowhere.
                    volumeField.selectAll();
                    volumeField.requestFocus();
                } else if ((ex instanceof MissingFieldException)) {
                    Toolkit.getDefaultToolkit().beep();

                    if (!((MissingFieldException) ex).isFlagged()) {
                        showError(ex.getMessage());
                    }
                    priceField.selectAll();
                    priceField.requestFocus();
                } else if ((ex instanceof DuplicateException)) {
                    Toolkit.getDefaultToolkit().beep();
                    if (!((DuplicateException) ex).isFlagged()) {
                        showError(ex.getMessage());
                    }
                    priceField.selectAll();
                    priceField.requestFocus();
                } else if ((ex instanceof AppException)) {
                    Toolkit.getDefaultToolkit().beep();
                    if (!((AppException) ex).isFlagged()) {
                        showError(ex.getMessage());
                    }
                } else {
                    Toolkit.getDefaultToolkit().beep();
                    logger.error(ex.getMessage(), ex);
                    showError(ex.getMessage());
                }
            }
        } else if (event.getActionCommand().equals("SPLIT")) {
            String description = "Can not perform split on this order";
            // Split opens the batch dialog only when the feature is on, an order is set,
            // canPostTradeAllocate holds, and either exchange limits are off or the exchange's db
            // name is listed. Every other path logs the reason as an event.
            if ((userSettings.POST_TRADE_ALLOCATION_ENABLED) && (order != null)) {
                if (order.canPostTradeAllocate()) {
                    if (!userSettings.POST_TRADE_ALLOCATION_EXCHANGE_LIMITS_ENABLED) {
                        frontend.showOrderBatch(blotter, new OrderNode[]{order}, false, null, null, false);
                        return;
                    }

                    String exch = order.getContractSource().getExchange().getDbName();

                    if (userSettings.POST_TRADE_ALLOCATION_EXCHANGE_LIMITS.contains(exch)) {
                        frontend.showOrderBatch(blotter, new OrderNode[]{order}, false, null, null, false);
                        return;
                    }
                    description = "Trader not enabled for this function on this exchange: " + exch;
                }
            }
            frontend.logEvent("Fast Order Amend", description);
        } else {
            OrderHolder holder;
            int row;
            OrderNode orderNode;
            if (event.getActionCommand().equals("TO_MARKET")) {
                row = orderTable.getSelectedRow();
                if (row < 0) {
                    return;
                }
                holder = getItemAt(orderTable, row);
                if ((holder != null) && ((holder instanceof LegRow))) {
                    orderNode = ((LegRow) holder).getOrder();
                    amendOrder(orderNode, "Fast Order Amend", this);
                }
            } else if (event.getActionCommand().equals("ALLOCATE")) {
                row = orderTable.getSelectedRow();
                if (row < 0) {
                    return;
                }
                holder = getItemAt(orderTable, row);
                if ( holder instanceof LegRow) {
                    LegRow LR = ((LegRow) holder) ;
                    // Allocation needs client accounts enabled and at least one column definition,
                    // and then amends the order by the ACCOUNT sort key.
                    if ((userSettings.CLIENTACC_ENABLED) && (frontend.getColumnDefinitions().length > 0)) {
                        orderNode = LR.getOrder();
                        frontend.amendOrder(orderNode, SortKey.ACCOUNT);
                    }
                }
            } else if (event.getActionCommand().equals("HITREM")) {
                row = orderTable.getSelectedRow();
                if (row < 0) {
                    return;
                }
                holder = getItemAt(orderTable, row);
                if ((holder instanceof LegRow)) {
                    orderNode = ((LegRow) holder).getOrder();
                    amendPriceToHitRemainder(this, orderNode);
                }
            } else if (event.getActionCommand().equals("CONTINUE")) {
                row = orderTable.getSelectedRow();
                if (row < 0) {
                    return;
                }
                holder = getItemAt(orderTable, row);
                if ((holder instanceof LegRow)) {
                    orderNode = ((LegRow) holder).getOrder();
                    // Continue amends the selected order by the PRICE sort key.
                    frontend.amendOrder(orderNode, SortKey.PRICE);
                }
            }
        }
    }

    /**
     * Returns null for a negative row or for a table that is not an OrderBookTable. A row holding
     * an OrderNode is replaced by its leg 1, so a parent row and its first leg row resolve alike.
     */
    static OrderHolder getItemAt(JTable orderTable, int row) {
        OrderHolder holder = null;
        if (row >= 0) {
            if ((orderTable instanceof OrderBookTable)) {
                holder = ((OrderBookTable) orderTable).getHolderAt(row);
                if ((holder instanceof OrderNode)) {
                    holder = ((OrderNode) holder).getLeg(1);
                }
            }
        }
        return holder;
    }

    @Override
    public final String getLots() {
        // Returns the trimmed text, or null only if the field has not been built yet.
        return (volumeField != null) ? volumeField.getText().trim() : null;
    }

    @Override
    public final String getPrice() {
        return (priceField != null) ? priceField.getText().trim() : null;
    }

    /**
     * Visibility mirrors the enable decision of setAmendEnabled, so buttons that cannot act are
     * hidden rather than greyed out.
     */
    public static void updateAndShow(AbstractButton button, OrderNode order) {
        setAmendEnabled(button, order);
        button.setVisible(button.isEnabled());
    }

    /**
     * With both local-order and manual-fill settings off, or a null order, the button is disabled.
     * The manual-fill test here does not itself check MANUAL_FILL_ENABLED.
     */
    public static void setFillEnabled(AbstractButton button, OrderNode order) {
        boolean enable = false;
        if ((UserSettings.getInstance().LOCAL_ORDER_ENABLED) || (UserSettings.getInstance().MANUAL_FILL_ENABLED)) {
            if (order != null) {
                // A manual fill needs a SOM parent order that passes the manual fill check; a local
                // fill needs a local order.
                boolean manualFill = (order.isSomParentOrder()) && (OrderActions.canManualFill(order));
                boolean localFill = order.isLocalOrder();
                enable = (manualFill || localFill);
            }
        }
        button.setEnabled(enable);
    }

    /**
     * Enabled when manual fill is on and the order is a SOM parent that passes canActOn, or the
     * order is local, or it is a bulk parent; both settings off or a null order disables it.
     */
    public static void setAmendEnabled(AbstractButton button, OrderNode order) {
        boolean enable = false;
        if ((UserSettings.getInstance().LOCAL_ORDER_ENABLED) || (UserSettings.getInstance().MANUAL_FILL_ENABLED)) {
            if (order != null) {
                boolean manualFill = (UserSettings.getInstance().MANUAL_FILL_ENABLED) && (order.isSomParentOrder()) && (OrderActions.canActOn(order));
                boolean localFill = order.isLocalOrder();
                boolean bulkFill = order.getOrderInfo().isBulkParent();
                enable = (manualFill || localFill || bulkFill);
            }
        }
        button.setEnabled(enable);
    }

    /**
     * Refreshes the panel when the selected order receives an update.
     */
    public final void subscribeToOrderUpdates ()
    {
        // Filters the table model's update stream to OrderUpdateEvent2, delivers events on the
        // RxSchedulers scheduler and wraps the handler with EventHandlers.safeConsumer. Each call
        // replaces the stored subscription.
        Disposable disposable = ContextHolder.getContext ().getTableModel ().getUpdates ()
                .ofType (OrderUpdateEvent2.class)
                .observeOn (RxSchedulers.getScheduler ())
                .subscribe(EventHandlers.safeConsumer (this,(Consumer<OrderUpdateEvent2>) (OrderUpdateEvent2 event) -> {
                    //refresh current order when received an update
                    int row = orderTable.getSelectedRow();
                    // With no selection the row is -1, getItemAt returns null and the event is
                    // ignored.
                    OrderHolder item = getItemAt (orderTable, row);
                    if (item  instanceof  LegRow) {
                        // The order field is reassigned to the selected leg's order before the
                        // comparison, so it follows the selection even when the event concerns
                        // another order.
                        order = ((LegRow)item).getOrder();
                        // Reference equality: the panel refreshes only when the event carries the
                        // same OrderNode instance as the selected row.
                        if (order == event.getOrder())
                            refreshFromSelection ();
                    }
                }));
        subscription = disposable;
    }

    /**
     * Unsubscribe the event registration.
     */
    public final void unsubscribe ()
    {
        // Disposes through RxSchedulers, then clears the field.
        RxSchedulers.dispose (subscription);
        subscription = null;
    }
}
