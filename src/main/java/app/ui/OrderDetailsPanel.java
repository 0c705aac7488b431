/*
 * Builds a Swing window that shows one order: a header with the order id, previous/next leg
 * buttons and a piloting checkbox, and a tabbed body with Order, Account and Other tabs.
 * Regulatory Fields and Client Order Instructions tabs are added or removed to suit the order. The
 * shared state is the shown order, the current leg and its leg index. Leg buttons, order-book
 * selections (onChange to setOrder) and order updates (onOrderChanged) change that state and then
 * post a RefreshTask, which calls refreshDetails to fill every field from the order and leg. The
 * window size, location, selected tab and piloting flag come from the OrderDetailsPrefs workspace,
 * and the selected tab is written back to it when the user changes tabs.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Framed window showing details of an order.
 *
 */
public abstract class OrderDetailsPanel extends GatorWindow implements
OrderManagerDisconnectListener, SelectionListener4, PrefChangeListener, ActionListener, ChangeListener {

    private static final long serialVersionUID = -2408588656011229284L;
    /**
     * Workspace preferences fetched under the key "ORDER-DETAILS-PREF". They supply the window
     * size, location, initial tab and show-details flag, and receive the selected tab index from
     * stateChanged. This panel registers itself as their listener, so pref events reach
     * onPrefChanged.
     */
    OrderDetailsPrefs orderDetailsPrefs;

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderDetailsPanel.class);
    private JPanel topPanel, tabPanel, buttonPanel;
    private JTextField orderIdField;
    private JButton prevLegButton, nextLegButton, closeButton;
    /**
     * Index into order.getLegs() of the leg being shown. It starts at 0, the leg buttons keep it
     * between 0 and getLegCount() - 1, and resetToFirstLeg sets it back to 0.
     */
    private int legIndex;
    /**
     * Order currently shown. When it is null, the fill methods blank their fields. It is replaced
     * by setOrder and onOrderChanged, and the leg buttons set it to null when the order has no
     * order info.
     */
    OrderNode order;

    /**
     * Leg at legIndex in the current order. It is passed with the order to scheduleRefresh so the
     * posted refresh fills fields for that exact leg.
     */
    LegRow leg;
    /**
     * The tab count is not fixed, because the regulatory and instructions tabs come and go. Every
     * stored tab index is therefore checked against getTabCount() before use.
     */
    JTabbedPane tabs;
    private JLabel ctypeLabel, statusLabel, exchangeLabel,
    recordedAtLabel, traderLabel, exchangeRefLabel;
    private JLabel tradeTypeLabel, packageIdLabel, passwordLabel;
    private JLabel validityLabel, triggerValidityLabel, messageLabel;
    private JLabel opCloseLabel, coveredLabel, clipsOfLabel;
    private JLabel clientLabel, aliasLabel, accountsLabel;
    private JLabel accountTypeLabel, contactLabel, clientShortCodeLabel;
    private JTextField ctypeField, statusField, exchangeField,
    recordedAtField, traderField, exchangeRefField;
    private JTextField tradeTypeField, packageIdField, passwordField;
    private JTextField openCloseField, coveredField, clipsOfField;
    JTextField clientField, aliasField;
    private JComboBox accountCombo;
    private JTextField accountTypeField, contactField, shortNameField;
    private JTextArea validityArea, triggerValidityArea, opCloseArea;
    private JScrollPane validityScroll, triggerValidityScroll, opCloseScroll;
    private JTable legTable;
    private JScrollPane legTableScroll;
    /**
     * Nine leg-table columns. fillLegDetails writes cells 0 to 8 of row 0 and initLayout sets
     * widths for indexes 0 to 8, so adding or reordering a column means changing both places.
     */
    private final String[] columnNames = {"Leg", "B/S", "Volume", "Contract",
            "Month/Year", "Price", "Ticks", "Modality", "Tactics"};
    /**
     * True only for the title-only constructor. When it is false, initLayout passes the order's
     * display text to extractSuffix.
     */
    private final boolean standalone;
    /**
     * Backs the "Other" tab. It is filled in initLayout for the first leg of the order given at
     * construction.
     */
    final OrderDetailsPanel2 otherPanel;
    /**
     * Created once and reused. updateRegulatoryTab adds it to the tabs or removes it on every
     * refresh.
     */
    private final OrderDetailsPanel2 regulatoryPanel;
    /**
     * Created once and reused. updateInstructionsTab adds it to the tabs or removes it on every
     * refresh.
     */
    private final OrderDetailsPanel2 instructionsPanel;
    private JPanel clearingPanel;
    /**
     * One clearing-fields component for the life of the window. updateClearingPanel reloads it and
     * puts it back into clearingPanel.
     */
    private ClearingFieldsPanel clearingKeysPanel;
    /**
     * Its initial selection mirrors the prefs show-details flag. The same flag decides whether
     * initLayout registers for order-book selection changes. Clicks go to an
     * OrderDetailsToggleListener.
     */
    JCheckBox pilotingCheckBox;

    /**
     * Constructor
     */
    public OrderDetailsPanel(final String title, final OrderNode order) {

        super(title);

        // The order must be stored before initLayout runs, because initLayout reads it to pick the
        // first leg and fill every tab.
        this.order = order;
        // A panel built with an order is not standalone, so initLayout passes the order's display
        // text to extractSuffix.
        this.standalone = false;
        this.otherPanel = new OrderDetailsPanel2();
        this.regulatoryPanel = new OrderDetailsPanel2();
        this.instructionsPanel = new OrderDetailsPanel2();

        initLayout();
    }

    /**
     * Constructor
     */
    public OrderDetailsPanel(final String title) {

        super(title);

        // No order is set here, so initLayout builds empty fields and hidden leg buttons. Content
        // arrives later through setOrder or a selection change.
        this.standalone = true;
        this.otherPanel = new OrderDetailsPanel2();
        this.regulatoryPanel = new OrderDetailsPanel2();
        this.instructionsPanel = new OrderDetailsPanel2();

        initLayout();
    }

    /**
     * Builds the whole window in a required order. Fields must exist before updateOrderHeader,
     * fillLegDetails and fillAccountDetails write to them. The tabs must exist before the optional
     * tabs are added. The tab change listener is attached only after all tabs are in place.
     */
    private void initLayout() {
        this.clearingKeysPanel = new ClearingFieldsPanel(false, false);

        // The workspace entry is cast to OrderDetailsPrefs, so the registry must hold that type
        // under this key. The listener registration makes pref changes call onPrefChanged.
        final WorkSpaceRegistry viewerSettings = TraderApp.getViewerSettings();
        this.orderDetailsPrefs = (OrderDetailsPrefs) viewerSettings.getWorkSpace("ORDER-DETAILS-PREF");
        this.orderDetailsPrefs.addListener(this);

        // listen for bounds changes
        addComponentListener(new WindowBoundsListener(this));

        if (this.order != null) {
            // During construction legIndex is still its default 0, so this takes the first leg.
            // The order must have at least one leg.
            this.leg = this.order.getLegs()[this.legIndex];

            if (!this.standalone) {
                this.orderDetailsPrefs.extractSuffix(this.order.getDisplayText());
            }
        }

        // set the panel size from preferences stored
        setPreferredSize(new Dimension(this.orderDetailsPrefs.getColumnWidth(), this.orderDetailsPrefs.getRowHeight()));
        // The window location comes from the prefs' divider values, just as the preferred size
        // comes from their column width and row height.
        setLocation(this.orderDetailsPrefs.getDividerTop(), this.orderDetailsPrefs.getDividerBottom());

        // Sketch out the layout
        setLayout(new BorderLayout());

        // Top panel with order ID, leg buttons and piloting option.
        this.topPanel = new JPanel();
        this.topPanel.setName("ORDER_DETAILS_TOP_PANEL");
        this.topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        final JLabel orderLabel = new JLabel("Order");
        this.topPanel.add(orderLabel);

        this.orderIdField = new JTextField();
        this.orderIdField.setName("ORDER_DETAIL_ORDER_ID_FIELD");

        this.orderIdField.setPreferredSize(new Dimension(120, 20));
        this.orderIdField.setEditable(false);
        this.topPanel.add(this.orderIdField);

        this.prevLegButton = new JButton("<< Prev Leg");
        this.prevLegButton.setName("ORDER_DETAILS_NEXT_LEG_BUTTON");
        this.topPanel.add(this.prevLegButton);

        // Both leg buttons and the Close button share actionPerformed, which tells them apart by
        // event source.
        this.prevLegButton.addActionListener(this);

        this.nextLegButton = new JButton("Next Leg >>");
        this.topPanel.add(this.nextLegButton);

        this.nextLegButton.addActionListener(this);

        this.pilotingCheckBox = new JCheckBox("Piloting Enabled");
        this.pilotingCheckBox.setName("ORDER_DETAILS_PILOTING_CHECKBOX");
        this.pilotingCheckBox.setToolTipText("Piloting Enabled - shows the latest selected order in any order book tab");
        this.topPanel.add(this.pilotingCheckBox);

        this.pilotingCheckBox.addActionListener(new OrderDetailsToggleListener(this));
        // The checkbox starts in the same state as the prefs flag that decides, near the end of
        // initLayout, whether this panel follows order-book selections.
        this.pilotingCheckBox.setSelected(this.orderDetailsPrefs.isShowDetails());

        // By now orderIdField and the leg buttons exist. A null order blanks the id and hides the
        // buttons.
        updateOrderHeader(this.order);

        add(this.topPanel, BorderLayout.PAGE_START);

        /* Middle panel with tabs: Order | Account | Other */
        this.tabPanel = new JPanel();
        this.tabPanel.setLayout(new BorderLayout());
        this.tabs = new JTabbedPane();
        this.tabs.setPreferredSize(new Dimension(600, 250));

        /* Order tab */
        final JPanel orderPanel = new JPanel();
        orderPanel.setName("ORDER_DETAILS_ORDER_TAB");
        orderPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        orderPanel.setLayout(new GridBagLayout());

        // The Order tab is a six-column grid of label/field pairs in columns 0/1, 2/3 and 4/5 over
        // rows 0 to 2. The leg table takes row 3, and validity, message and open/close details
        // take rows 4 to 6. Labels have weight 0 and fields weight 1.0, so extra width goes to the
        // fields, and the 20-pixel right inset separates the pairs.
        this.ctypeLabel = new JLabel("CType");
        orderPanel.add(this.ctypeLabel, //
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.ctypeField = new JTextField();
        this.ctypeField.setEditable(false);

        orderPanel.add(this.ctypeField, //
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 20), 20, 0));

        this.statusLabel = new JLabel("Status");
        orderPanel.add(this.statusLabel, //
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.statusField = new JTextField();
        this.statusField.setEditable(false);
        orderPanel.add(this.statusField, //
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 20), 20, 0));

        this.exchangeLabel = new JLabel("Exchange");
        orderPanel.add(this.exchangeLabel, //
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.exchangeField = new JTextField();
        this.exchangeField.setEditable(false);
        orderPanel.add(this.exchangeField, //
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 20), 20, 0));

        this.recordedAtLabel = new JLabel("Recorded at");
        orderPanel.add(this.recordedAtLabel, //
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.recordedAtField = new JTextField();
        this.recordedAtField.setEditable(false);
        orderPanel.add(this.recordedAtField, //
                new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20, 0));

        this.traderLabel = new JLabel("by Trader");
        orderPanel.add(this.traderLabel, //
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.traderField = new JTextField();
        this.traderField.setEditable(false);
        orderPanel.add(this.traderField, //
                new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20, 0));

        this.exchangeRefLabel = new JLabel("Exc. Ref.");
        orderPanel.add(this.exchangeRefLabel, //
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.exchangeRefField = new JTextField();
        this.exchangeRefField.setEditable(false);
        orderPanel.add(this.exchangeRefField, //
                new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20, 0));

        // Trade type, package id and password are shown only for intention orders. fillLegDetails
        // toggles them through setProfessionalFieldsVisible.
        this.tradeTypeLabel = new JLabel("Trade Type");
        orderPanel.add(this.tradeTypeLabel, //
                new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.tradeTypeField = new JTextField();
        this.tradeTypeField.setEditable(false);
        orderPanel.add(this.tradeTypeField, //
                new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20, 0));

        this.packageIdLabel = new JLabel("Packageid");
        orderPanel.add(this.packageIdLabel, //
                new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.packageIdField = new JTextField();
        this.packageIdField.setEditable(false);
        orderPanel.add(this.packageIdField, //
                new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20, 0));

        this.passwordLabel = new JLabel("Password");
        orderPanel.add(this.passwordLabel, //
                new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));

        this.passwordField = new JTextField();
        this.passwordField.setEditable(false);
        orderPanel.add(this.passwordField, //
                new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0, GridBagConstraints.PAGE_START,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 20,
                        0));

        // The table's own model is replaced at once by a one-row DefaultTableModel. Row 0 always
        // holds the single leg being shown.
        this.legTable = new NonEditableTable(this, null, this.columnNames);
        this.legTable.setModel(new DefaultTableModel(this.columnNames, 1));
        this.legTableScroll = new JScrollPane(this.legTable);
        this.legTableScroll
        .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        this.legTable.setPreferredScrollableViewportSize(new Dimension(500, 15));
        orderPanel.add(this.legTableScroll, //
                new GridBagConstraints(0, 3, 6, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 0, 10, 0), 20, 0));

        this.validityLabel = new JLabel("<html><body>Validity</body></html>");
        orderPanel.add(this.validityLabel, //
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.validityArea = new JTextArea();
        this.validityArea.setEditable(false);
        this.validityArea.setPreferredSize(new Dimension(100, 40));

        this.validityScroll = new JScrollPane(this.validityArea);
        this.validityScroll
        .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // The scroll pane spans three grid rows, and its negative left inset pulls it toward the
        // label column.
        orderPanel.add(this.validityScroll, //
                new GridBagConstraints(1, 4, 1, 3, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, -20, 0, 0), 20, 0));

        this.triggerValidityLabel = new JLabel("<html><body>Trigger Validity</body></html>");
        orderPanel.add(this.triggerValidityLabel, //
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.triggerValidityArea = new JTextArea();
        this.triggerValidityArea.setEditable(false);
        this.triggerValidityArea.setPreferredSize(new Dimension(100, 40));

        this.triggerValidityScroll = new JScrollPane(this.triggerValidityArea);
        this.triggerValidityScroll
        .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        orderPanel.add(this.triggerValidityScroll, //
                new GridBagConstraints(1, 5, 1, 3, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, -20, 0, 0), 20, 0));

        // The label text is taken from the messages database rather than written inline like the
        // other labels.
        this.messageLabel = new JLabel(MessagesDatabase.MSG_1000626.getText());
        orderPanel.add(this.messageLabel, //
                new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 20, 0));

        this.opCloseArea = new JTextArea();
        this.opCloseArea.setEditable(false);
        this.opCloseArea.setPreferredSize(new Dimension(100, 40));

        this.opCloseScroll = new JScrollPane(this.opCloseArea);
        // Unlike the validity areas, this area always shows a vertical scrollbar.
        this.opCloseScroll
        .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        orderPanel.add(this.opCloseScroll, //
                new GridBagConstraints(3, 4, 1, 3, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, -15, 0, 0), 20, 0));

        this.opCloseLabel = new JLabel("Op/Close");
        orderPanel.add(this.opCloseLabel, //
                new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 15, 0, 0), 20, 0));

        this.openCloseField = new JTextField();
        this.openCloseField.setEditable(false);
        this.openCloseField.setName("ORDER_DETAILS_ORDER_TAB_OPEN_CLOSE");

        // This field has fill NONE and is anchored to the cell's top end, so its width comes from
        // ipadx 20 instead of the column width. The clips field below uses ipadx 35.
        orderPanel.add(this.openCloseField, //
                new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.coveredLabel = new JLabel("Covered");
        orderPanel.add(this.coveredLabel, //
                new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 15, 0, 0), 20, 0));

        this.coveredField = new JTextField();
        this.coveredField.setEditable(false);
        orderPanel.add(this.coveredField, //
                new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 20, 0));

        this.clipsOfLabel = new JLabel("Clips of");
        orderPanel.add(this.clipsOfLabel, //
                new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 15, 0, 0), 20, 0));

        this.clipsOfField = new JTextField();
        this.clipsOfField.setEditable(false);
        orderPanel.add(this.clipsOfField, //
                new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 35, 0));

        // Populate the values against labels
        if (this.order == null) {
            // The casts select the fillLegDetails overload. With both arguments null, every Order
            // tab field is blanked.
            fillLegDetails((OrderNode) null, (LegRow) null);
        } else {
            // Fills from the first leg, matching legIndex 0 set just above.
            fillLegDetails(this.order, this.order.getLegs()[0]);

            // These widths are set after fillLegDetails because that method replaces the table
            // model. Each later fill copies the widths in place before the replacement and
            // restores them after, so the widths set here carry over into every refresh. With a
            // null order the default widths stay.
            final TableColumnModel tcm = this.legTable.getColumnModel();
            tcm.getColumn(0).setPreferredWidth(50);
            tcm.getColumn(1).setPreferredWidth(50);
            tcm.getColumn(2).setPreferredWidth(50);
            tcm.getColumn(3).setPreferredWidth(170);
            tcm.getColumn(4).setPreferredWidth(80);
            tcm.getColumn(5).setPreferredWidth(60);
            tcm.getColumn(6).setPreferredWidth(60);
            tcm.getColumn(7).setPreferredWidth(170);
            tcm.getColumn(8).setPreferredWidth(170);
        }

        // Add the Order tab.
        this.tabs.addTab("Order", null, orderPanel, "Order tab");

        // Account tab.
        final JPanel tabAccount = new JPanel();
        // One row and two equal cells: account details on the left and clearing details on the
        // right.
        tabAccount.setLayout(new GridLayout(1, 2));
        tabAccount.setName("ORDER_DETAILS_ACCOUNT_TAB");
        final JPanel accountPanel = new JPanel();
        accountPanel.setName("ORDER_DETAILS_ACCOUNT_PANEL");
        accountPanel.setLayout(new GridBagLayout());

        // The same etched border is wrapped by both titled borders, for account details and for
        // clearing details.
        Border accountBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder title = BorderFactory.createTitledBorder(accountBorder,
                "Account Details");
        title.setTitleJustification(TitledBorder.LEFT);
        accountPanel.setBorder(title);

        this.clientLabel = new JLabel("Client");

        accountPanel.add(this.clientLabel, //
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        this.clientField = new JTextField();
        this.clientField.setEditable(false);

        accountPanel.add(this.clientField, //
                new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.aliasLabel = new JLabel("Alias");
        accountPanel.add(this.aliasLabel, //
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        this.aliasField = new JTextField();

        this.aliasField.setEditable(false);
        accountPanel.add(this.aliasField, //
                new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.accountsLabel = new JLabel("Account(s)");
        accountPanel.add(this.accountsLabel, //
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        // The combo cannot be focused or edited. Its action events reach actionPerformed, which
        // posts an InstrumentLookupTask instead of a refresh.
        this.accountCombo = new JComboBox<>();
        this.accountCombo.setName("ORDER_DETAILS_ACCOUNT_CB");
        this.accountCombo.setFocusable( false );


        this.accountCombo.setEditable(false);
        accountPanel.add(this.accountCombo, //
                new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.accountTypeLabel = new JLabel("Account Type");
        accountPanel.add(this.accountTypeLabel, //
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        this.accountTypeField = new JTextField();
        this.accountTypeField.setEditable(false);

        accountPanel.add(this.accountTypeField, //
                new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.contactLabel = new JLabel("Contact");
        accountPanel.add(this.contactLabel, //
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        this.contactField = new JTextField();
        this.contactField.setEditable(false);

        accountPanel.add(this.contactField, //
                new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.clientShortCodeLabel = new JLabel("Client Short Code");
        this.clientShortCodeLabel.setName("ORDER_DETAILS_SHORT_NAME_LABEL");
        accountPanel.add(this.clientShortCodeLabel, //
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 20), 0, 0));

        this.shortNameField = new JTextField();
        this.shortNameField.setName("ORDER_DETAILS_SHORT_NAME_TF");
        this.shortNameField.setEditable(false);

        accountPanel.add(this.shortNameField, //
                new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                        GridBagConstraints.PAGE_START, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        tabAccount.add(accountPanel);
        // The contents of this panel are replaced on each updateClearingPanel call.
        this.clearingPanel = new JPanel(new GridBagLayout());
        this.clearingPanel.setName("ORDER_DETAILS_CLEARING_DETAILS_ACCOUNT_TAB");

        title = BorderFactory.createTitledBorder(accountBorder, "Clearing Details");
        title.setTitleJustification(TitledBorder.LEFT);
        this.clearingPanel.setBorder(title);

        tabAccount.add(this.clearingPanel);

        // populate the values against labels
        if (this.order == null) {
            // Even with no order, fillAccountDetails re-registers this panel on the account combo,
            // so the combo's listener is attached from here on.
            fillAccountDetails((OrderNode) null, (LegRow) null);
        } else {
            fillAccountDetails(this.order, this.order.getLegs()[0]);
        }

        // Add the Account tab.
        this.tabs.addTab("Account", null, tabAccount, "Account tab");

        // Add the Other tab.
        this.tabs.addTab("Other", null, this.otherPanel, "Other");
        if (this.order != null) {
            // This tab is filled here for the first leg. refreshDetails does not update it.
            this.otherPanel.populateOrder(this.order, this.order.getLegs()[0]);
        }

        // The optional tabs are added after Order, Account and Other, so when present they sit at
        // index 3 onward.
        updateRegulatoryTab(this.tabs, this.order);

        updateInstructionsTab(this.tabs, this.order);

        // The listener is attached after all tabs are added. Adding the first tab changes the
        // selection from none to index 0, and attaching later keeps those construction-time
        // changes out of the saved tab index.
        this.tabs.addChangeListener(this);

        // show the pre-selected Tab.
        final int _tabIndex = this.orderDetailsPrefs.getTabIndex();
        // A saved index that is out of range falls back to the first tab. For example, a saved 3
        // with only three tabs present gives tab 0.
        this.tabs.setSelectedIndex(_tabIndex < this.tabs.getTabCount() ? _tabIndex : 0);

        this.tabPanel.add(this.tabs, BorderLayout.CENTER);
        add(this.tabPanel, BorderLayout.CENTER);

        // Bottom panel with "Close" button.
        this.buttonPanel = new JPanel();

        this.buttonPanel.setLayout(new BorderLayout());
        this.closeButton = new JButton("Close");
        this.closeButton.setMargin(new Insets(5, 5, 5, 5));
        this.closeButton.addActionListener(this);

        this.buttonPanel.add(this.closeButton, BorderLayout.EAST);

        add(this.buttonPanel, BorderLayout.PAGE_END);

        // Set initial values.
        if (this.order == null) {
            // With no order, the order id field is cleared.
            updateOrderId(false);
        }

        refreshOrderDetails();

        // If the prefs have checked then register the orderdetail with the filtered selection changes in the orderbook
        if (this.orderDetailsPrefs.isShowDetails()) {
            TraderApp.getInstance().getFilterModel().addListener(this);
        }

        // register for notification when the gateway disconnects
        TraderApp.getInstance().getOrderManager().addListener(this);

        // Sizes the window to the preferred sizes set above, including the prefs-based window
        // size.
        pack();
    }

    /**
     * Writes the order id from the display text. String.valueOf turns a null display text into
     * "null". The leg buttons are visible only when the order has more than one leg, so two legs
     * show them and one leg hides them.
     */
    private void updateOrderHeader(final OrderNode order) {
        if (order == null) {
            this.orderIdField.setText("");
            setLegButtonsVisible(false);
        } else {
            this.orderIdField.setText(String.valueOf(order.getDisplayText()));
            setLegButtonsVisible(order.getLegCount() > 1);
        }
    }

    /**
     * Does nothing until both leg buttons exist, and changes a button's visibility only when it
     * differs from the requested state.
     */
    private void setLegButtonsVisible(final boolean allow) {
        if (this.prevLegButton == null || this.nextLegButton == null) {
            return;
        }

        if (this.prevLegButton.isVisible() != allow) {
            this.prevLegButton.setVisible(allow);
        }

        if (this.nextLegButton.isVisible() != allow) {
            this.nextLegButton.setVisible(allow);

        }
    }

    /**
     * A null order or leg blanks the Order tab. Otherwise it fills the header fields, the one-row
     * leg table and the validity and open/close details from the order, the leg and the order's
     * OrderInfo.
     */
    private void fillLegDetails(final OrderNode order, final LegRow leg) {
        if (order == null || leg == null) {
            this.ctypeField.setText("");
            this.statusField.setText("");
            this.exchangeField.setText("");
            this.recordedAtField.setText("");
            this.traderField.setText("");
            this.exchangeRefField.setText("");
            this.tradeTypeField.setText("");
            this.packageIdField.setText("");
            this.passwordField.setText("");

            // clear the legTable
            this.legTable.getModel().setValueAt("", 0, 0);
            this.legTable.getModel().setValueAt("", 0, 1);
            this.legTable.getModel().setValueAt("", 0, 2);
            this.legTable.getModel().setValueAt("", 0, 3);
            this.legTable.getModel().setValueAt("", 0, 4);
            this.legTable.getModel().setValueAt("", 0, 5);
            this.legTable.getModel().setValueAt("", 0, 6);
            this.legTable.getModel().setValueAt("", 0, 7);

            this.validityArea.setText("");
            this.triggerValidityArea.setText("");
            this.opCloseArea.setText("");
            this.openCloseField.setText("");
            this.coveredField.setText("");
            this.clipsOfField.setText("");
        } else {
            this.ctypeField.setText(order.getSourceName());
            this.statusField.setText(order.getStatusDisplay());
            this.exchangeField.setText(leg.getName());

            // The time is the client origination time from OrderInfo, formatted with the pattern
            // shown.
            final String dateText = DateFormats2.format("yyyy/MM/dd HH:mm:ss",
                    order.getOrderInfo().gmtTimeOfMessageOriginationFromClient);

            this.recordedAtField.setText(dateText);

            // Shown as originator, then " @ ", then desk.
            this.traderField.setText(order.getOrderInfo().getOriginator() + " @ " + order.getDesk());
            this.exchangeRefField.setText( order.getOrderInfo().getForeignReference() );

            final OrderInfo orderInfo = order.getOrderInfo();
            // The intention check uses the originating order type code. Only initiator or reactor
            // intentions show the trade type, package id and password fields.
            final int type = orderInfo.orderTypeByOrig;
            final boolean bPartIntention =
                    type == OrderType.InitiatorIntention.getCode() || type == OrderType.ReactorIntention.getCode();
            if (bPartIntention) {
                setProfessionalFieldsVisible(true);
                final String tradeType =
                        orderInfo.orderTypeByOrig == OrderType.InitiatorIntention.getCode()
                                ? OrderType.InitiatorIntention.getDisplayValue()
                                : OrderType.ReactorIntention.getDisplayValue();
                // For example, an initiator intention shows "Prof Trade/" followed by the
                // InitiatorIntention display value.
                this.tradeTypeField.setText("Prof Trade/" + tradeType);
                this.packageIdField.setText(orderInfo.packageId);
                this.passwordField.setText( orderInfo.pwd );
            } else {
                // For other orders the three fields are only hidden. Their earlier text stays in
                // place.
                setProfessionalFieldsVisible(false);
            }

            // Column widths are saved before the model is replaced. JTable rebuilds its columns
            // from a new model by default, which would otherwise reset the widths the user set.
            final int[] width = new int[this.legTable.getModel().getColumnCount()];
            // get the column sizes defined by the user


            for (int i = 0; i < this.legTable.getModel().getColumnCount(); i++) {
                width[i] = this.legTable.getColumnModel().getColumn(i).getPreferredWidth();
            }

            // update the legTable details
            this.legTable.setModel(new DefaultTableModel(this.columnNames, 1));
            this.legTable.getModel().setValueAt(leg.getLegNo(), 0, 0);
            // A missing buy/sell value is shown as the short name of BS_NONE.
            this.legTable.getModel().setValueAt((leg.getLegBuySell() == null ? BuySell.BS_NONE : leg.getLegBuySell()).getShortName(), 0, 1);
            this.legTable.getModel().setValueAt(leg.getLegLots(), 0, 2);
            // When the leg has no model, the Contract cell is set to null.
            this.legTable.getModel().setValueAt(leg.getModel() != null ?leg.getModel().getDisplayName() : null, 0, 3);
            this.legTable.getModel().setValueAt(leg.getExchange(), 0, 4);
            // The Price cell holds the order's limit price, formatted by the configured price
            // converter for the order's contract source.
            this.legTable.getModel().setValueAt(Config.getPriceConverter()
                    .formatDouble(order.getContractSource(), order.getLimitPriceValue()), 0, 5);
            this.legTable.getModel().setValueAt(leg.getTicks(), 0, 6);
            this.legTable.getModel().setValueAt(order.getModalityCode(), 0, 7);
            this.legTable.getModel().setValueAt(AppUtils.describeTriggersAndWorks(order.getOrderInfo()),
                    0, 8);

            // restore the column widths
            for (int i = 0; i < width.length; i++) {
                this.legTable.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
            }

            this.validityArea.setText(order.getOrderInfo().getDisplayPeriod());
            this.triggerValidityArea.setText(order.getOrderInfo().getDisplayTriggerValidity());
            this.opCloseArea.setText(order.getSpecial());
            // Shows the clearing field name for the posting-mode key at the order's open/close
            // indicator.
            this.openCloseField.setText(ClearingKeys.getInstance().getClearingFieldName
                    (PlaceNegoKey.CLEARING_POSTING_MODE, order.getOrderInfo().openCloseInd));
            // The clip size is shown as a plain decimal string, for example 5 becomes "5".
            this.clipsOfField.setText(Integer.toString(order.getOrderInfo().getClipSize()));
        }
    }

    /**
     * Shows or hides the trade type, package id and password labels and fields together.
     */
    private void setProfessionalFieldsVisible(final boolean visible) {

        this.tradeTypeLabel.setVisible(visible);
        this.tradeTypeField.setVisible(visible);

        this.packageIdLabel.setVisible(visible);
        this.packageIdField.setVisible(visible);

        this.passwordLabel.setVisible(visible);
        this.passwordField.setVisible(visible);
    }

    /**
     * A null order or leg blanks the account fields and empties the account combo. Otherwise it
     * reloads the clearing panel, loads the order's single account into the combo and fills the
     * client, alias, short code and contact fields.
     */
    private void fillAccountDetails(final OrderNode order, final LegRow leg) {
        if (order == null || leg == null) {
            this.clientField.setText("");
            this.aliasField.setText("");
            // The listener is detached while the combo's items change. Adding an item to an empty
            // JComboBox selects it and fires an action event, which would post an
            // InstrumentLookupTask. The listener is then attached again, so it stays registered
            // exactly once.
            this.accountCombo.removeActionListener(this);
            this.accountCombo.removeAllItems();
            this.accountCombo.addActionListener(this);
            this.accountTypeField.setText("");
            this.contactField.setText("");
        } else {
            updateClearingPanel(leg, order);
            this.accountCombo.removeActionListener(this);
            this.accountCombo.removeAllItems();


            // Pack-leg contract sources take the account from the leg; all other sources take it
            // from the order info.
            final String account = order.getContractSource().isPackLeg() ? leg.getLeg().account
                    : order.getOrderInfo().getAccount();
            this.accountCombo.addItem(account);
            this.accountCombo.addActionListener(this);

            // Reads back the account just added and looks up its clearing exchange by that
            // account.
            final String firstAcc = (String) this.accountCombo.getItemAt(0);
            final ClearingExchange clearingExchange = TraderApp.getInstance().getExchangeRegistry().getExchange( firstAcc );
            // With no exchange found, the client is "Unknown", the alias is " - " and the short
            // code is blanked. Otherwise the client shows description " / " name, the alias shows
            // the currency and the short code comes from the order and leg.
            if (clearingExchange == null) {
                this.clientField.setText("Unknown");
                this.aliasField.setText(" - ");
                setMifidClientId(null, null);
            } else {
                this.clientField.setText(clearingExchange.getDescription() + " / "
                        + clearingExchange.getName());
                this.aliasField.setText(clearingExchange.getCurrency());
                setMifidClientId(order, leg);
            }

            // Contact is the account record's name, or empty when the order has no account record.
            if (( order.getAccountRecord() ) == null) {
                this.contactField.setText("");
            } else {
                this.contactField.setText(( order.getAccountRecord() ).getName());
            }
        }
    }

    /**
     * Package-private. Resolves the exchange from the contract's database exchange name and takes
     * the clearing keys from the order info, then loads both with the order's account into the
     * shared clearing component. Missing data gives ObvevexExchange.NONE and null keys.
     */
    void updateClearingPanel(final LegRow leg, final OrderNode order) {
        ObvevexExchange exchange;
        ClearingKeyValue[] keyValueData;
        if (leg == null || order == null || order.getOrderInfo() == null) {
            keyValueData = null;
            exchange = ObvevexExchange.NONE;
        } else {
            exchange = ObvevexExchange.fromDbName( order.getContractSource().getContractInfo().getOracleExchangeName() );
            keyValueData = order.getOrderInfo().getClearingKeys();

        }
        this.clearingKeysPanel.loadFromValues(exchange, keyValueData,
                order.getAccount());
        // The panel is emptied and the same component is added back. revalidate and repaint then
        // make Swing lay out and redraw the new contents.
        this.clearingPanel.removeAll();
        this.clearingPanel.add(this.clearingKeysPanel);
        this.clearingPanel.revalidate();
        this.clearingPanel.repaint();
    }

    /**
     * With an order, this moves to leg 0, makes it the current leg and passes the display text to
     * extractSuffix. updateOrderId(true) leaves the id field as it is. With no order, the id field
     * is cleared.
     */
    private void resetToFirstLeg() {
        if (this.order == null) {
            updateOrderId(false);
        } else {
            updateOrderId(true);

            this.legIndex = 0;
            this.leg = this.order.getLegs()[this.legIndex];

            this.orderDetailsPrefs.extractSuffix(this.order.getDisplayText());
        }
    }

    /**
     * Reads legs[legIndex]. Callers keep legIndex inside the leg array.
     */
    private void selectCurrentLeg() {
        this.leg = this.order.getLegs()[this.legIndex];
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == this.nextLegButton) {
            if (this.order.getOrderInfo() == null) {
                this.order = null;
                updateOrderId(false);
            } else if (this.legIndex < this.order.getLegCount() - 1) {
                this.legIndex++;
                selectCurrentLeg();
            }
        } else if (e.getSource() == this.prevLegButton) {
            if (this.order.getOrderInfo() == null) {
                this.order = null;
                updateOrderId(false);
            } else if (this.legIndex > 0) {
                this.legIndex--;
                selectCurrentLeg();
            }
        } else if (e.getSource() == this.closeButton) {
            dispose();
        }

        if (e.getSource() == this.accountCombo) {
            // Account combo actions post an InstrumentLookupTask with the combo on the event
            // thread.
            SwingUtilities.invokeLater(new InstrumentLookupTask(this,
                    ((JComboBox) e.getSource())));
        } else {
            scheduleRefresh(this.order, this.leg);
        }
    }

    /**
     * Replaces the shown order. A null order clears the id field and the current leg, so the
     * posted refresh blanks every field. A non-null order starts again at its first leg.
     */
    public final void setOrder(final OrderNode bookOrderNode) {
        this.order = bookOrderNode;
        resetToFirstLeg();

        if (this.order == null) {
            updateOrderId(false);
            this.leg = null;
        } else {
            resetToFirstLeg();
        }

        scheduleRefresh(this.order, this.leg);
        refreshOrderDetails();
    }

    /**
     * Posts a RefreshTask to the event thread with the order and leg as they are at the time of
     * this call.
     */
    private void scheduleRefresh(final OrderNode orderNode, final LegRow leg1) {
        SwingUtilities.invokeLater(new RefreshTask(this, orderNode, leg1));
    }

    @Override
    public final void onPrefChanged(final PrefChangeEvent event) {
        final int index = event.getIndex();
        if (index == 0) {
            Values.noOp();
        } else if (index == 1) {
            // The event value must be an Integer tab index; an index past this panel's tabs is
            // ignored.
            final int tabIndex = (Integer) event.getValue();
            if (tabIndex < this.tabs.getTabCount()) {
                this.tabs.setSelectedIndex(tabIndex);
            }
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        if (e.getSource() instanceof JTabbedPane) {
            final JTabbedPane pane = (JTabbedPane) e.getSource();
            final int tabIndex = pane.getSelectedIndex();
            this.orderDetailsPrefs.setTabIndex(tabIndex);
        }
    }

    /**
     * Handles an order update only when the updated order's label matches the shown order's label,
     * compared null-safely. It then adopts the new node, goes back to its first leg and posts a
     * refresh. The event's order must be non-null.
     */
    protected final void onOrderChanged(final OrderUpdateEvent2 event) {
        final OrderNode order = event.getOrder();
        // If this is our order then refresh
        if (this.order != null && Values.equalsNullSafe((Object) order.getLabel(), (Object) this.order.getLabel())) {
            this.order = order;
            resetToFirstLeg();
            scheduleRefresh(this.order, this.leg);
        }
    }

    /**
     * Only false has an effect, and it blanks the order id field.
     */
    private void updateOrderId(final boolean allow) {
        if (!allow) {
            this.orderIdField.setText("");
        }
    }

    private void refreshOrderDetails() {
        if (this.order != null) {
            Values.noOp();
        }
    }

    /*
     * Need to register this as a selection listener in order to hook up with the selected order on OrderBook Panel.
     */
    @Override
    public final void onChange(final ValueProvider2 provider) {
        // The provider's value must be an OrderHolder or null, and null means no selection. The
        // check compares by identity, so reselecting the same node does nothing, while a different
        // node with equal content still reloads.
        final OrderHolder selectedOrderHolder = (OrderHolder) provider.getValue();
        final OrderNode newOrder = selectedOrderHolder == null ? null : selectedOrderHolder.getOrder();
        if (this.order != newOrder) {
            setOrder( newOrder );
        }
    }

    @Override
    public void orderManagerDisconnected() {
        // Posts a SelectionToggleTask to the event thread for the gateway disconnect.
        SwingUtilities.invokeLater(new SelectionToggleTask(this));
    }

    /**
     * Writes the MiFID client id into the Client Short Code field, or an empty string when either
     * the order or the leg is null.
     */
    final void setMifidClientId(final OrderNode order, final LegRow leg) {
        String mifidClientId = "";
        if (order != null && leg != null) {
            // As with the account, pack-leg contract sources read the MiFID client id from the leg
            // and all others read it from the order info.
            mifidClientId = order.getContractSource().isPackLeg() ? leg.getLeg().mifidClientIDCode
                    : order.getOrderInfo().mifidClientIDCode;
        }
        this.shortNameField.setText(mifidClientId);
    }

    /**
     * Shows the regulatory tab only for orders whose exchange user settings mark as MiFID2. It
     * fills the decision makers on each call and removes the tab otherwise. The index selected
     * before the tab is re-added, and the title at that index, decide whether the regulatory panel
     * is selected again.
     */
    private void updateRegulatoryTab(final JTabbedPane tabPanel,
                                     final OrderNode orderNode)
    {
        AppUtils.requireNonNull( tabPanel );

        // ensure same tab is reselected
        final int selTab = tabPanel.getSelectedIndex();
        if (orderNode != null &&
                UserSettings.getInstance().isMifid2Exchange(orderNode.getContractSource().getExchange()))
        {
            tabPanel.addTab("Regulatory Fields", null, this.regulatoryPanel, "Regulatory Fields");
            this.regulatoryPanel.populateDecisionMakers(orderNode);
            if (tabPanel.getTitleAt( selTab ) == "Regulatory Fields") {
                tabPanel.setSelectedComponent(this.regulatoryPanel);
            }
        } else {
            tabPanel.remove( this.regulatoryPanel );
        }
    }

    /**
     * Shows the instructions tab when OrderActions reports the panel's current order as a parent
     * order. The instructions themselves come from orderNode. The same selected-index and title
     * check as the regulatory tab decides whether it is selected again.
     */
    private void updateInstructionsTab(final JTabbedPane tabPanel,
            final OrderNode orderNode)
    {
        AppUtils.requireNonNull( tabPanel );

        // ensure same tab is reselected
        final int selTab = tabPanel.getSelectedIndex();

        if (OrderActions.isParentOrder(this.order))
        {
            tabPanel.addTab("Client Order Instructions", null, this.instructionsPanel, "Client Order Instructions");
            this.instructionsPanel.populateInstructions(orderNode);
            if (tabPanel.getTitleAt( selTab ) == "Client Order Instructions") {
                tabPanel.setSelectedComponent(this.instructionsPanel);
            }
        } else {
            tabPanel.remove( this.instructionsPanel );
        }
    }

    /**
     * Fills the leg, account, header and MiFID fields and the regulatory and instructions tabs for
     * the order and leg; RefreshTask runs it on the event thread.
     */
    final void refreshDetails(final OrderNode order, final LegRow leg) {
        // fillLegDetails runs before updateOrderHeader, so the table and fields change before the
        // leg buttons' visibility does.
        fillLegDetails(order, leg);
        fillAccountDetails(order, leg);
        updateOrderHeader(order);
        // This runs after fillAccountDetails, so the Client Short Code field ends up with the
        // order and leg value even when fillAccountDetails blanked it because no clearing exchange
        // was found.
        setMifidClientId(order, leg);
        updateRegulatoryTab(this.tabs, order);
        updateInstructionsTab(this.tabs, order);
    }

    /**
     * Makes the leg at the current leg index the shown leg again; SelectionToggleTask runs it.
     */
    final void reselectCurrentLeg() {
        // legIndex is not changed, so the leg is reread from the current order at the same index.
        selectCurrentLeg();
    }
}
