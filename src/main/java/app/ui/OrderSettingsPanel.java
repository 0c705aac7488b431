/*
 * Builds a tabbed preferences panel whose tabs cover a reorderable tactic list, buy, sell and
 * optional wholesale colour pickers, three general check boxes and, when MiFID II is enabled,
 * decision-maker fields. Initial values come from the TradingSettings workspace fetched in the
 * constructor. Colour edits are written straight back into that object through the
 * ColourChangeListener callbacks, while the check boxes, combo boxes and text fields hand this
 * panel to separate listener objects. The tactic list is filled later by a TacticsLoadTask queued
 * on the Swing event thread. The getters split the flat list back into four groups, using the
 * entries "Other", "Wholesale" and "Trade Report" as section headers.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.frontend.viewers.Settings.TradingSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * A panel that lets the user order the tactics shown on the 'Pricing' tab,
 * set the foreground and background colours for buy, sell and wholesale orders
 * and select settings on the 'General Settings' and 'Regulatory Fields' tabs
 */
public final class OrderSettingsPanel extends JPanel implements ColourChangeListener {

    private static final long serialVersionUID = 3370530573932793628L;

    /**
     * Package-private so TacticsLoadTask and the listener objects can reach it; dispose sets it to
     * null, after which every method that touches it fails with a NullPointerException.
     */
    TradingSettings settings;

    /**
     * Only created when LOCAL_ORDER_ENABLED is set, so it stays null otherwise.
     */
    JButton applyButton;

    final UserSettings userSettings;

    final JButton moveUpButton;
    final JButton moveDownButton;
    /**
     * The list is built without a model; TacticsLoadTask attaches tacticModel only after the model
     * is filled.
     */
    final JList tacticList;
    final DefaultListModel tacticModel;

    /**
     * Each of these four lists is replaced with a fresh ArrayList on every call to its getter, so
     * they hold only the result of the last call.
     */
    private List activeTactics;
    private List otherTactics;
    private List wholesaleTactics;
    private List tradeReportTactics;

    /**
     * A single listener instance is shared by the Apply, Move Up and Move Down buttons.
     */
    private final ButtonActionListener actionListener = new ButtonActionListener(this);

    private final ColourButtonPanel buyControl;

    private final ColourButtonPanel sellControl;

    /**
     * Null when no wholesale or trade-report exchanges are configured; the colour callbacks then
     * never match it.
     */
    private final ColourButtonPanel wholesaleControl;

    private final JPanel colourPanel;

    private final JCheckBox keepExpandedBox;

    private final JCheckBox autoCreateBox;

    private final JCheckBox includeAccountBox;

    public OrderSettingsPanel() {
        JPanel generalSettingsPanel;

        setLayout(new BorderLayout(5, 5));
        userSettings = UserSettings.getInstance();

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setName("OT_PREF_VIEW_SETTINGS_TABBED_PANE");

        // Stays null unless local orders are enabled, so the south area of the panel exists only
        // in that case.
        JPanel dateLabelsPan = null;
        if (userSettings.LOCAL_ORDER_ENABLED) {
            applyButton = new JButton("Apply");
            applyButton.addActionListener(actionListener);

            dateLabelsPan = new JPanel();
            dateLabelsPan.add(applyButton);

            // button config item
            JLabel appBtn = new JLabel("Button Appended Display Text:");

            JPanel appPan = new JPanel(new GridBagLayout());
            appPan.add(appBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        }

        if (dateLabelsPan != null) {
            add(dateLabelsPan, BorderLayout.SOUTH);
        }

        // Must be fetched before the colour defaults are read below and before the tactic load
        // task is queued, because both read this field.
        settings = (TradingSettings) TraderApp.getViewerSettings().getWorkSpace("KOE_PREFS_");

        JPanel pricingPanel = new JPanel();
        pricingPanel.setBorder(BorderFactory.createTitledBorder("Pricing"));
        GridBagLayout pricingPanelLayout = new GridBagLayout();
        // Row 3 is the only row with weight 1.0, so the tactic list, which spans rows 0 to 3,
        // absorbs extra height while the buttons in rows 0 and 1 keep their size.
        pricingPanelLayout.columnWidths = new int[] {
                69, 149, 0, 0
        };
        pricingPanelLayout.rowHeights = new int[] {
                27, 27, 0, 92, 0
        };
        pricingPanelLayout.columnWeights = new double[] {
                0.0, 0.0, 0.0, Double.MIN_VALUE
        };
        pricingPanelLayout.rowWeights = new double[] {
                0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE
        };
        pricingPanel.setLayout(pricingPanelLayout);

        moveUpButton = new JButton("Move Up");
        GridBagConstraints gbc_btnUp = new GridBagConstraints();
        gbc_btnUp.fill = GridBagConstraints.BOTH;
        gbc_btnUp.insets = new Insets(0, 0, 5, 0);
        gbc_btnUp.gridx = 2;
        gbc_btnUp.gridy = 0;
        pricingPanel.add(moveUpButton, gbc_btnUp);
        moveUpButton.addActionListener(actionListener);

        tacticList = new JList();
        tacticList.setBorder(new LineBorder(new Color(0, 0, 0)));
        tacticModel = new DefaultListModel();

        // create scroll pane for tactics to go into
        pricingPanel.add(
                new JScrollPane(tacticList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                new GridBagConstraints(1, 0, 1, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        moveDownButton = new JButton("Move Down");
        GridBagConstraints gbc_btnDown = new GridBagConstraints();
        gbc_btnDown.fill = GridBagConstraints.BOTH;
        gbc_btnDown.insets = new Insets(0, 0, 5, 0);
        gbc_btnDown.gridx = 2;
        gbc_btnDown.gridy = 1;
        pricingPanel.add(moveDownButton, gbc_btnDown);
        moveDownButton.addActionListener(actionListener);

        // Deferred with invokeLater, so the list is empty until the event queue runs the task; the
        // getters return empty lists if called before that.
        SwingUtilities.invokeLater(new TacticsLoadTask(this));

        tabbedPane.add(pricingPanel, "Pricing");
        JPanel colorsPanel = new JPanel();
        colorsPanel.setBorder(BorderFactory.createTitledBorder("Colours"));
        tabbedPane.add(colorsPanel, "Colors");
        colorsPanel.setLayout(new GridLayout(0, 1, 0, 0));

        colourPanel = new JPanel();
        colorsPanel.add(colourPanel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] {
                48, 336, 0
        };
        gbl_panel.rowHeights = new int[] {
                25, 25, 25
        };
        gbl_panel.columnWeights = new double[] {
                0.0, 0.0, Double.MIN_VALUE
        };
        gbl_panel.rowWeights = new double[] {
                0.0, 0.0, 1.0
        };
        colourPanel.setLayout(gbl_panel);

        // A stored colour wins and a null one falls back to the OrderTicketPanel default. Each of
        // the four values is chosen on its own, so a stored background can be paired with a
        // default foreground.
        Color tacticBuyBackground = settings.getBuyBgColor() != null ? settings.getBuyBgColor() : OrderTicketPanel.buyColor;
        Color tacticBuyForeground = settings.getBuyFgColor() != null ? settings.getBuyFgColor() : OrderTicketPanel.buyColorDark;
        buyControl = new ColourButtonPanel("Buy", "Buy ", tacticBuyForeground, tacticBuyBackground);
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1.insets = new Insets(0, 0, 5, 0);
        gbc_panel_1.gridx = 1;
        gbc_panel_1.gridy = 0;
        colourPanel.add(buyControl, gbc_panel_1);
        buyControl.addColourListener(this);

        Color tacticSellBackground = settings.getSellBgColor() != null ? settings.getSellBgColor() : OrderTicketPanel.sellColor;
        Color tacticSellForeground = settings.getSellFgColor() != null ? settings.getSellFgColor() : OrderTicketPanel.sellColorDark;
        sellControl = new ColourButtonPanel("Sell", "Sell ", tacticSellForeground, tacticSellBackground);
        GridBagConstraints gbc_panel_2 = new GridBagConstraints();
        gbc_panel_2.insets = new Insets(0, 0, 5, 0);
        gbc_panel_2.fill = GridBagConstraints.BOTH;
        gbc_panel_1.insets = new Insets(0, 0, 5, 0);
        gbc_panel_2.gridx = 1;
        gbc_panel_2.gridy = 1;
        colourPanel.add(sellControl, gbc_panel_2);
        sellControl.addColourListener(this);

        // Wholesale colours are read through static TradingSettings getters, unlike the buy and
        // sell colours, which come from the settings instance.
        Color wholesaleBackground = TradingSettings.getWholesaleBgColor() != null ? TradingSettings.getWholesaleBgColor() : OrderTicketPanel.warningColor;
        Color wholesaleForeground = TradingSettings.getWholesaleFgColor() != null ? TradingSettings.getWholesaleFgColor() : OrderTicketPanel.alertColor;

        // True when any one of the eight exchange lists is non-empty.
        final boolean wholesale = (Values.isNotEmpty(UserSettings.getInstance().TACTICS_AGAINST_ACTUAL_EXCHANGES) || Values.isNotEmpty(UserSettings.getInstance().TACTICS_EXCHANGE_FOR_SWAP_EXCHANGES)
                || Values.isNotEmpty(UserSettings.getInstance().TACTICS_BASIS_EXCHANGES) || Values.isNotEmpty(UserSettings.getInstance().TACTICS_BLOCK_EXCHANGES)
                || Values.isNotEmpty(UserSettings.getInstance().TACTICS_GUARANTEED_CROSS_EXCHANGES) || Values.isNotEmpty(UserSettings.getInstance().TACTICS_IOC_CROSS_EXCHANGES)
                || Values.isNotEmpty(UserSettings.getInstance().TACTICS_EXCHANGE_CROSS_EXCHANGES) || Values.isNotEmpty(UserSettings.getInstance().TACTICS_ASSET_ALLOCATION_EXCHANGES));

        // Trade-report exchanges alone are also enough to show the wholesale colour row.
        if (wholesale || Values.isNotEmpty(UserSettings.getInstance().TACTICS_TRADE_REPORT_CROSS_EXCHANGES)) {
            wholesaleControl = new ColourButtonPanel("Wholesale", "Send ", wholesaleForeground, wholesaleBackground);
            GridBagConstraints gbcWholesale = new GridBagConstraints();
            gbcWholesale.anchor = GridBagConstraints.NORTH;
            gbcWholesale.fill = GridBagConstraints.HORIZONTAL;
            gbcWholesale.gridx = 1;
            gbcWholesale.gridy = 2;
            colourPanel.add(wholesaleControl, gbcWholesale);
            wholesaleControl.addColourListener(this);
        } else {
            // The final field must be assigned on both branches.
            wholesaleControl = null;
        }

        add(tabbedPane);

        // general settings tab
        JPanel generalPanel = new JPanel();
        generalPanel.setBorder(BorderFactory.createTitledBorder("General Settings"));
        tabbedPane.add(generalPanel, "General Settings");
        generalPanel.setLayout(new BorderLayout());
        generalSettingsPanel = new JPanel();
        generalSettingsPanel.setName("OT_PREF_GENERAL_SETTINGS_TAB");
        generalPanel.add(generalSettingsPanel, BorderLayout.NORTH);
        // A 4 by 4 grid that holds only three check boxes, which fill the first cells in row
        // order.
        generalSettingsPanel.setLayout(new GridLayout(4, 4));

        keepExpandedBox = new JCheckBox("Keep Expanded");
        keepExpandedBox.setName("OT_PREF_KEEP_EXPANDED_CB");
        generalSettingsPanel.add(keepExpandedBox);
        // Each box is set from settings before its listener is attached, so this initial
        // setSelected does not fire the listener.
        keepExpandedBox.setSelected(settings.isGeneralOption1());
        keepExpandedBox.addItemListener(new SettingsToggleListener(this));

        autoCreateBox = new JCheckBox("Auto Create Client Order");
        autoCreateBox.setName("OT_PREF_IS_AUTO_CREAT_CLIENT_ORDER_CB");
        generalSettingsPanel.add(autoCreateBox);
        autoCreateBox.setSelected(settings.isGeneralOption2());
        autoCreateBox.addItemListener(new OptionBToggleListener(this));

        includeAccountBox = new JCheckBox("Include Account In Tab Sequence");
        includeAccountBox.setName("OT_INCLUDE_ACCOUNT_IN_TAB_SEQUENCE_CB");
        generalSettingsPanel.add(includeAccountBox);
        includeAccountBox.setSelected(settings.isGeneralOption3());
        includeAccountBox.addItemListener(new OptionCToggleListener(this));

        // regulatory settings tab
        if (userSettings.isMifid2Enabled()) {
            final JPanel regulatoryPanel = new JPanel();
            regulatoryPanel.setBorder(BorderFactory.createTitledBorder("Regulatory Fields"));
            tabbedPane.add(regulatoryPanel, "Regulatory Fields");
            regulatoryPanel.setLayout(new BorderLayout());
            JPanel regulatoryPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            regulatoryPanel.add(regulatoryPanel2, BorderLayout.NORTH);
            regulatoryPanel.setLayout(new GridLayout(4, 4));

            final ComboBoxField userExecDecisionMakerTypeComboField = new ComboBoxField(
                    true,
                    "User Exec Decision Maker Type: ",
                    OrderOrigin.otherValues(OrderOrigin.ALGO),
                    "USER_EXEC_DECISION_MAKER_TYPE_CB"
            );
            final TextInputField userExecDecisionMakerIdInputField = new TextInputField(
                    true,
                    "User Exec Decision Maker ID: ",
                    10,
                    "USER_EXEC_DECISION_MAKER_ID_TF"
            );
            ((JComboBox) userExecDecisionMakerTypeComboField.getWrappedComponent()).addItemListener(new ItemTypeListener(this, userExecDecisionMakerIdInputField));
            regulatoryPanel2.add(userExecDecisionMakerTypeComboField);
            userExecDecisionMakerTypeComboField.setChoice(settings.getRegulatoryFieldType());
            userExecDecisionMakerIdInputField.addTextListener(new DocumentUpdateListener(this, userExecDecisionMakerIdInputField));
            regulatoryPanel2.add(userExecDecisionMakerIdInputField);
            userExecDecisionMakerIdInputField.setWrappedText(settings.getRegulatoryFieldName());

            final ComboBoxField userInvestDecisionMakerTypeComboField = new ComboBoxField(
                    true,
                    "User Invest Decision Maker Type: ",
                    PartyCapacity.otherValues(PartyCapacity.ALGO),
                    "USER_INVEST_DECISION_MAKER_TYPE_CB"
            );
            final TextInputField userInvestDecisionMakerIdInputField = new TextInputField(
                    true,
                    "User Invest Decision Maker ID: ",
                    10,
                    "USER_INVEST_DECISION_MAKER_ID_TF"
            );
            ((JComboBox) userInvestDecisionMakerTypeComboField.getWrappedComponent()).addItemListener(new ItemKindListener(this, userInvestDecisionMakerIdInputField));
            regulatoryPanel2.add(userInvestDecisionMakerTypeComboField);

            userInvestDecisionMakerTypeComboField.setChoice(settings.getRegulatoryFieldKind());
            userInvestDecisionMakerIdInputField.addTextListener(
                    new SecondaryDocumentListener(this, userInvestDecisionMakerIdInputField)
            );

            regulatoryPanel2.add(userInvestDecisionMakerIdInputField);
            userInvestDecisionMakerIdInputField.setWrappedText(settings.getRegulatoryFieldLabel());

            // initialise isEditable and value for Exec Decision Maker ID and Invest Decision Maker ID
            setExecDecisionMaker(settings.getRegulatoryFieldType(), settings.getRegulatoryFieldName(), userExecDecisionMakerIdInputField);
            // These calls run after the text fields were filled from settings, so any type other
            // than WITHIN_THE_FIRM overrides the stored ID. DEFAULT and CLIENT clear and disable
            // the field, and USER shows the current user name in a disabled field.
            setInvestDecisionMaker(settings.getRegulatoryFieldKind(), settings.getRegulatoryFieldLabel(), userInvestDecisionMakerIdInputField);

            // Risk Reducing Trade
            final JCheckBox riskReducingTradeCB = new JCheckBox("Risk Reducing Trade");
            riskReducingTradeCB.setName("COMMODITY_RISK_INDICATOR_CB");
            // The check box is set before its listener is attached, so loading the stored flag
            // does not fire CheckBoxListener.
            riskReducingTradeCB.setSelected(settings.isRegulatoryFieldFlag());
            riskReducingTradeCB.addItemListener(new CheckBoxListener(this));

            regulatoryPanel2.add(riskReducingTradeCB);
        }
    }

    /**
     * Scans from the top and stops at the first section header. For example, the model [A, B,
     * Other, …] gives [A, B], and a model with no header gives every entry.
     */
    public final List getActiveTactics() {
        activeTactics = new ArrayList();
        String tacticName;

        for (int i = 0; i < tacticModel.getSize(); i++) {
            tacticName = tacticModel.getElementAt(i).toString();
            // The comparison uses Values.equalsNullSafe, unlike the later getters, which call
            // equals on the element directly.
            if (!Values.equalsNullSafe(tacticName, "Other") && !Values.equalsNullSafe(tacticName, "Wholesale") && !Values.equalsNullSafe(tacticName, "Trade Report")) {
                activeTactics.add(tacticName);
            } else {
                break;
            }
        }

        return activeTactics;
    }

    /**
     * Finds the first "Other" entry and collects the entries after it until "Wholesale" or "Trade
     * Report" appears or the list ends. For example, [A, Other, xyzC, Wholesale, …] gives [C]. If
     * there is no "Other" entry, the result is empty.
     */
    public final List getOtherTactics() {
        otherTactics = new ArrayList();
        for (int i = 0; i < tacticModel.getSize(); i++) {
            String tacticName = tacticModel.getElementAt(i).toString();
            if (tacticName.equals("Other")) {
                for (int j = i + 1; j < tacticModel.getSize(); j++) {
                    if (!tacticModel.getElementAt(j).equals("Wholesale") && !tacticModel.getElementAt(j).equals("Trade Report")) {
                        tacticName = tacticModel.getElementAt(j).toString();
                        // Every entry under this header must be at least three characters long, or
                        // substring throws a StringIndexOutOfBoundsException.
                        tacticName = tacticName.substring(3); // strips the three-character prefix
                        otherTactics.add(tacticName);
                    } else {
                        break;
                    }
                }
                // Stops the outer scan after the first "Other" entry, so a second "Other" header
                // is never examined.
                break;
            }
        }

        return otherTactics;
    }

    /**
     * Mirrors getOtherTactics with "Wholesale" as the start header, ending at "Other" or "Trade
     * Report".
     */
    public final List getWholesaleTactics() {
        wholesaleTactics = new ArrayList();
        for (int i = 0; i < tacticModel.getSize(); i++) {
            String tacticName = tacticModel.getElementAt(i).toString();
            if (tacticName.equals("Wholesale")) {
                for (int j = i + 1; j < tacticModel.getSize(); j++) {
                    if (!tacticModel.getElementAt(j).equals("Other") && !tacticModel.getElementAt(j).equals("Trade Report")) {
                        tacticName = tacticModel.getElementAt(j).toString();
                        tacticName = tacticName.substring(3); // strips the three-character prefix
                        wholesaleTactics.add(tacticName);
                    } else {
                        break;
                    }
                }
                break;
            }
        }

        return wholesaleTactics;
    }

    /**
     * Mirrors getOtherTactics with "Trade Report" as the start header, ending at "Other" or
     * "Wholesale".
     */
    public final List getTradeReportTactics() {
        tradeReportTactics = new ArrayList();
        for (int i = 0; i < tacticModel.getSize(); i++) {
            String tacticName = tacticModel.getElementAt(i).toString();
            if (tacticName.equals("Trade Report")) {
                for (int j = i + 1; j < tacticModel.getSize(); j++) {
                    if (!tacticModel.getElementAt(j).equals("Other") && !tacticModel.getElementAt(j).equals("Wholesale")) {
                        tacticName = tacticModel.getElementAt(j).toString();
                        tacticName = tacticName.substring(3); // strips the three-character prefix
                        tradeReportTactics.add(tacticName);
                    } else {
                        break;
                    }
                }
                break;
            }
        }

        return tradeReportTactics;
    }

    /**
     * Call this last: after the settings are reset the field is null, so colour callbacks or a
     * still-queued TacticsLoadTask would throw a NullPointerException.
     */
    public final void dispose() {
        settings.reset();
        settings = null;
    }

    /**
     * Swaps the selected entry with the one above it and moves the selection with it. For example,
     * with index 3 selected, entries 3 and 2 trade places and index 2 becomes selected. No
     * selection (-1) or index 0 does nothing.
     */
    public final void moveUp() {
        int currentPosition = tacticList.getSelectedIndex();
        if (currentPosition > 0) {
            int nextPosition = currentPosition - 1;
            Object currentValue = tacticModel.getElementAt(currentPosition);
            Object nextValue = tacticModel.getElementAt(nextPosition);

            // A swap is refused when either entry is "-", so those entries stay fixed. Section
            // headers are not checked and can be moved.
            if (!currentValue.equals("-") && !nextValue.equals("-")) {
                tacticModel.set(currentPosition, nextValue);
                tacticModel.set(nextPosition, currentValue);
                tacticList.setSelectedIndex(nextPosition);
                tacticList.ensureIndexIsVisible(nextPosition);
            }
        }
    }

    /**
     * The same swap as moveUp, but with the entry below. It does nothing with no selection or when
     * the last entry is selected, so nextPosition is always a valid index.
     */
    public final void moveDown() {
        final int currentPosition = tacticList.getSelectedIndex();
        if (currentPosition >= 0 && currentPosition != tacticList.getModel().getSize() - 1) {
            int nextPosition = currentPosition + 1;
            Object currentValue = tacticModel.getElementAt(currentPosition);
            Object nextValue = tacticModel.getElementAt(nextPosition);

            if (!currentValue.equals("-") && !nextValue.equals("-")) {
                tacticModel.set(currentPosition, nextValue);
                tacticModel.set(nextPosition, currentValue);
                tacticList.setSelectedIndex(nextPosition);
                tacticList.ensureIndexIsVisible(nextPosition);
            }
        }
    }

    @Override
    public final void foregroundChanged(ColourChangeEvent evt) {
        ColourButtonPanel source = evt.getPanel();

        if (source == buyControl) {
            settings.setBuyFgColor(evt.getColour());
        } else if (source == sellControl) {
            settings.setSellFgColor(evt.getColour());
        } else if (source == wholesaleControl) {
            settings.setWholesaleFgColor(evt.getColour());
        }
    }

    @Override
    public final void backgroundChanged(ColourChangeEvent evt) {
        // Same matching as foregroundChanged, but it writes the background colours.
        ColourButtonPanel source = evt.getPanel();

        if (source == buyControl) {
            settings.setBuyBgColor(evt.getColour());
        } else if (source == sellControl) {
            settings.setSellBgColor(evt.getColour());
        } else if (source == wholesaleControl) {
            settings.setWholesaleBgColour(evt.getColour());
        }
    }

    /**
     * Static, and used here to set the initial editability and text of the exec ID field. A null
     * type throws a NullPointerException at the switch, and the default branch throws for any
     * OrderOrigin constant not listed.
     */
    static void setExecDecisionMaker(final OrderOrigin type, final String id, final TextInputField field) {
        switch (type) {
            case DEFAULT:
                // fall-through
            case CLIENT:
                field.setWrappedEnabled(false);
                field.setWrappedText("");
                break;
            case USER:
                field.setWrappedEnabled(false);
                field.setWrappedText(TraderApp.getCurrentUserName());
                break;
            case WITHIN_THE_FIRM:
                field.setWrappedEnabled(true);
                field.setWrappedText(id);
                break;
            default:
                throw new IllegalArgumentException("unknown User Exec Decision Type: " + type.getDescription());
        }
    }

    /**
     * Same four-way logic as setExecDecisionMaker, applied to PartyCapacity values and the invest
     * ID field.
     */
    static void setInvestDecisionMaker(final PartyCapacity kind, final String id, final TextInputField field) {
        switch (kind) {
            case DEFAULT:
                // fall-through
            case CLIENT:
                field.setWrappedEnabled(false);
                field.setWrappedText("");
                break;
            case USER:
                field.setWrappedEnabled(false);
                field.setWrappedText(TraderApp.getCurrentUserName());
                break;
            case WITHIN_THE_FIRM:
                field.setWrappedEnabled(true);
                field.setWrappedText(id);
                break;
            default:
                throw new IllegalArgumentException("unknown User Invest Decision Type: " + kind.getDescription());
        }
    }
}
