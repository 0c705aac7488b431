package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.OrderTicketPanel;
import app.ui.OrderTicketTopPanel;
import app.ui.OrderTicketWindow;
import app.ui.OrderType;
import app.ui.RegulatoryFieldsDialog;
import app.ui.TraderApp;
import app.ui.Values;

import com.google.common.base.Splitter;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacityField;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReductionDomain;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.ClientRegistry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Workspace store for the trading settings: tactics, colours, order ticket preferences,
 * general settings and regulatory fields.
 */
public final class TradingSettings extends AbstractWorkSpaceStore {

    public TradingSettings(final String workSpaceName) {
        super(workSpaceName);
        this.m_colourDocument = DocumentFactory.getInstance().createDocument(DocumentHelper.createElement(ROOT_ELEMENT));
    }

    /**
     * Creates a new Element of the provided name with the text value and adds the
     * element to the elementBeingBuilt.
     * @param elementBeingBuilt the Element being built
     * @param elementName the name of the element to create and add
     * @param elementText the text to set on the element before adding
     */
    private static void addTextElement(final Element elementBeingBuilt, final String elementName, final String elementText) {
        if (null != elementText) {
            final Element addedElement = DocumentHelper.createElement(elementName);
            addedElement.setText(elementText);
            elementBeingBuilt.add(addedElement);
        }
    }

    /**
     * Applies the given setting to this object.
     * @param aKey the key to apply
     * @param attribute the attribute to apply
     */
    @Override
    protected void applySetting(final String attribute, final String aKey) {
        try {
            // Each tactics key is tested null-safely, while the later branches call equals on the
            // key constant, so a null key falls through every branch and changes nothing.
            if (Values.equalsNullSafe(KEY_MAIN_TACTICS, aKey) || Values.equalsNullSafe(KEY_OTHER_TACTICS, aKey) ||
                    Values.equalsNullSafe(KEY_WHOLESALE_TACTICS, aKey) || Values.equalsNullSafe(KEY_TRADE_REPORT_TACTICS, aKey)) {
                this.applyKeyValue(aKey, attribute);
            } else if (KEY_GENERAL_SETTINGS.equals(aKey)) {
                this.applyGeneralSetting(aKey, attribute);
            } else if (KEY_FIELDS_SETTINGS.equals(aKey)) {
                this.applyRegulatorySetting(aKey, attribute);
            } else if (KEY_COLOR_PREFS.equals(aKey)) {
                // The whole colour document is replaced by the stored one, so getWorkSpaces later
                // edits and saves this document, not the one built in the constructor.
                this.m_colourDocument = ColourSettingsViewer.extractSuffix(attribute);

                final Element docRoot = this.m_colourDocument.getRootElement();

                Element buyColor = docRoot.element(BUY_BG_COLOUR_KEY);
                // Color.decode reads the decimal text written by getWorkSpaces from getRGB(). That
                // value is negative because of the alpha byte, and decode accepts a leading minus
                // sign. A missing element falls back to the default colour.
                this.setBuyBgColor(buyColor != null ? Color.decode(buyColor.getText()) : Color.BLUE);

                Element sellColor = docRoot.element(SELL_BG_COLOUR_KEY);
                this.setSellBgColor(sellColor != null ? Color.decode(sellColor.getText()) : Color.RED);

                Element wholesaleColor = docRoot.element(WHOLESALE_BG_COLOUR_KEY);
                // This default is the only one built from RGB components rather than a Color
                // constant.
                this.setWholesaleBgColour(wholesaleColor != null ? Color.decode(wholesaleColor.getText()) : new Color(0, 153, 153));

                Element buyFColor = docRoot.element(BUY_FG_COLOUR_KEY);
                this.setBuyFgColor(buyFColor != null ? Color.decode(buyFColor.getText()) : Color.WHITE);

                Element sellFColor = docRoot.element(SELL_FG_COLOUR_KEY);
                this.setSellFgColor(sellFColor != null ? Color.decode(sellFColor.getText()) : Color.WHITE);

                Element wholesaleFColor = docRoot.element(WHOLESALE_FG_COLOUR_KEY);
                this.setWholesaleFgColor(wholesaleFColor != null ? Color.decode(wholesaleFColor.getText()) : Color.WHITE);

            } else if (KEY_PREF_.startsWith(aKey)) {
                try {
                    // The value is four comma-separated integers in the order pref0..pref3, for
                    // example "1,0,2,3". If there are fewer than four parts, or a part is not an
                    // integer, the exception is logged here. Any prefs already set before the
                    // failing one keep their new values.
                    final String[] prefs = attribute.split(",");

                    this.setOrderTicketPref0(Integer.parseInt(prefs[0]));
                    this.setOrderTicketPref1(Integer.parseInt(prefs[1]));
                    this.setOrderTicketPref2(Integer.parseInt(prefs[2]));
                    this.setOrderTicketPref3(Integer.parseInt(prefs[3]));

                } catch (final Exception e) {
                    logger.error("Error loading settings  data (" + KEY_PREF_ + "): " + e.getLocalizedMessage(), e);
                }
            }
        } catch (final Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Reads a colon-separated list of tactics into the tactics list that matches the key.
     * Professional tactics are kept with the wholesale tactics.
     * @param aKey the settings key
     * @param attribute the colon-separated tactics
     */
    private void applyKeyValue(final String aKey, final String attribute) {
        // Each block is entered when its key constant starts with aKey. Exact keys go to only one
        // block, because none of the four tactics keys is a prefix of another.
        if (KEY_MAIN_TACTICS.startsWith(aKey)) {
            this.mainTactics.clear();
            // StringTokenizer skips empty tokens, so "a::b" gives two tactics and an empty
            // attribute leaves the list empty.
            final StringTokenizer tokenizer = new StringTokenizer(attribute, ":");
            while (tokenizer.hasMoreTokens()) {
                final String tactic = tokenizer.nextToken();
                // A PROFESSIONAL tactic read under the main key goes to the wholesale list, so the
                // main list never holds it after a load.
                if (tactic.equals(OrderType.PROFESSIONAL.getValue())) {
                    this.addTactic(tactic);
                    continue;
                }
                this.mainTactics.add(tactic);
            }
        }
        if (KEY_OTHER_TACTICS.startsWith(aKey)) {
            this.otherTactics.clear();
            final StringTokenizer tokenizer = new StringTokenizer(attribute, ":");
            while (tokenizer.hasMoreTokens()) {
                final String tactic = tokenizer.nextToken();
                // Same rerouting as for main tactics: PROFESSIONAL goes to the wholesale list, not
                // the other tactics list.
                if (tactic.equals(OrderType.PROFESSIONAL.getValue())) {
                    this.addTactic(tactic);
                    continue;
                }
                this.otherTactics.add(tactic);
            }
        }
        if (KEY_WHOLESALE_TACTICS.startsWith(aKey)) {
            // Clearing the wholesale list drops any PROFESSIONAL tactics that an earlier main,
            // other or trade report load moved into it. Load order therefore decides whether those
            // tactics survive.
            this.wholesaleTactics.clear();
            final StringTokenizer tokenizer = new StringTokenizer(attribute, ":");
            while (tokenizer.hasMoreTokens()) {
                this.addTactic(tokenizer.nextToken());
            }
        }
        if (KEY_TRADE_REPORT_TACTICS.startsWith(aKey)) {
            this.tradeReportTactics.clear();
            final StringTokenizer tokenizer = new StringTokenizer(attribute, ":");
            while (tokenizer.hasMoreTokens()) {
                final String tactic = tokenizer.nextToken();
                // Same rerouting as for main tactics: PROFESSIONAL goes to the wholesale list, not
                // the trade report list.
                if (tactic.equals(OrderType.PROFESSIONAL.getValue())) {
                    this.addTactic(tactic);
                    continue;
                }
                this.tradeReportTactics.add(tactic);
            }
        }
    }

    /**
     * Reads the colon-separated general settings and publishes them to the order ticket panels.
     * @param aKey the settings key
     * @param attribute the colon-separated flags
     */
    private void applyGeneralSetting(final String aKey, final String attribute) {
        if (KEY_GENERAL_SETTINGS.equals(aKey)) {
            final StringTokenizer tokenizer = new StringTokenizer(attribute, ":");
            // Flags are positional, so a missing trailing token leaves that option and its
            // published static unchanged. Boolean.parseBoolean turns any text other than "true"
            // (case ignored) into false.
            if (tokenizer.hasMoreTokens()) {
                OrderTicketPanel.generalOption1 = this.generalOption1 = Boolean.parseBoolean(tokenizer.nextToken());
            }
            if (tokenizer.hasMoreTokens()) {
                OrderTicketTopPanel.generalOption2 = this.generalOption2 = Boolean.parseBoolean(tokenizer.nextToken());
            }
            if (tokenizer.hasMoreTokens()) {
                OrderTicketPanel.generalOption3 = this.generalOption3 = Boolean.parseBoolean(tokenizer.nextToken());
            }
        }
    }

    /**
     * Reads the colon-separated regulatory field settings and publishes them to the regulatory fields dialog.
     * @param aKey the settings key
     * @param attribute the colon-separated values
     */
    private void applyRegulatorySetting(final String aKey, final String attribute) {
        if (KEY_FIELDS_SETTINGS.equals(aKey)) {
            // Splitter keeps empty parts, unlike StringTokenizer. An empty name or label stays in
            // its position, so later fields still line up with getWorkSpaces output.
            final Iterator<String> iterator = Splitter.on(":").split(attribute).iterator();
            if (iterator.hasNext()) {
                final String value = iterator.next();
                // The type is stored as its numeric value; a non-numeric part throws before the
                // remaining fields are read.
                RegulatoryFieldsDialog.execDecisionType = this.regulatoryFieldType =
                        (OrderOrigin) OrderOriginField.getInstance().lookupEnum(Integer.parseInt(value));
            }
            if (iterator.hasNext()) {
                final String value = iterator.next();
                this.regulatoryFieldName = value;
                RegulatoryFieldsDialog.execDecisionId = value;
            }
            if (iterator.hasNext()) {
                final String value = iterator.next();
                RegulatoryFieldsDialog.investDecisionType = this.regulatoryFieldKind =
                        (PartyCapacity) PartyCapacityField.getInstance().lookupEnum(Integer.parseInt(value));
            }
            if (iterator.hasNext()) {
                final String value = iterator.next();
                this.regulatoryFieldLabel = value;
                RegulatoryFieldsDialog.investDecisionId = value;
            }
            if (iterator.hasNext()) {
                // The flag is published as a RiskReduction, not as a boolean.
                this.regulatoryFieldFlag = Boolean.parseBoolean(iterator.next());
                RegulatoryFieldsDialog.riskIndicator = RiskReductionDomain.fromBoolean(this.regulatoryFieldFlag);
            }
        }
    }

    /**
     * Adds the given tactic to the wholesale tactics.
     * @param aKey the tactic to add
     */
    private void addTactic(final String aKey) {
        // All tactics that go to the wholesale list pass through here, including PROFESSIONAL
        // entries rerouted from the other lists.
        this.wholesaleTactics.add(aKey);
    }

    private final List mainTactics = new ArrayList();

    private final List otherTactics = new ArrayList();

    private final List wholesaleTactics = new ArrayList();

    private final List tradeReportTactics = new ArrayList();

    //-- Color Settings

    /**
     * A final key name for the BuyBGColour setting.
     */
    private static final String BUY_BG_COLOUR_KEY = "BuyBGColour";

    /**
     * A final key name for the BuyFGColour setting.
     */
    private static final String BUY_FG_COLOUR_KEY = "BuyFGColour";

    /**
     * A final key name for the SellBGColour setting.
     */
    private static final String SELL_BG_COLOUR_KEY = "SellBGColour";

    /**
     * A final key name for the SellFGColour setting.
     */
    private static final String SELL_FG_COLOUR_KEY = "SellFGColour";

    /**
     * A final key name for the WholesaleBGColour setting.
     */
    private static final String WHOLESALE_BG_COLOUR_KEY = "WholesaleBGColour";

    /**
     * A final key name for the WholesaleFGColour setting.
     */
    private static final String WHOLESALE_FG_COLOUR_KEY = "WholesaleFGColour";

    /**
     * The name of the root element of the XML document in which the colours are stored.
     */
    private static final String ROOT_ELEMENT = "Settings";

    /**
     * The buy background colour.
     */
    private Color buyBgColor;

    /**
     * The sell background colour.
     */
    private Color sellBgColor;

    /**
     * The wholesale background colour.
     */
    private static Color wholesaleBgColor;

    /**
     * The buy foreground colour.
     */
    private Color buyFgColor;

    /**
     * The sell foreground colour.
     */
    private Color sellFgColor;

    /**
     * The wholesale foreground colour.
     */
    private static Color wholesaleFgColor;

    /**
     * The XML document holding the colour settings.
     */
    private Document m_colourDocument;

    private static final String KEY_PREF_ = "ORDER-TICKET-PREF_";

    private static final String KEY_COLOR_PREFS = "KOE-COLOR-PREFS";

    private static final String KEY_MAIN_TACTICS = "KOE-MAIN-TACTICS";

    private static final String KEY_OTHER_TACTICS = "KOE-OTHER-TACTICS";

    private static final String KEY_WHOLESALE_TACTICS = "KOE-WHOLESALE-TACTICS";

    private static final String KEY_TRADE_REPORT_TACTICS = "KOE-TRADE-REPORT-TACTICS";

    private static final String KEY_GENERAL_SETTINGS = "KOE-PREFS-GENERAL-SETTINGS";

    private static final String KEY_FIELDS_SETTINGS = "KOE-REGULATORY-FIELDS-SETTINGS";

    private int orderTicketPref0;
    private int orderTicketPref1;
    private int orderTicketPref2;
    private int orderTicketPref3;

    private boolean generalOption1;
    private boolean generalOption2;
    private boolean generalOption3;

    private OrderOrigin regulatoryFieldType;
    private String regulatoryFieldName;
    private PartyCapacity regulatoryFieldKind;
    private String regulatoryFieldLabel;
    private boolean regulatoryFieldFlag;

    /**
     * Getter for the list of main tactics.
     * @return The list of main tactics.
     */
    public List getMainTactics() {
        return this.mainTactics;
    }

    /**
     * Getter for the list of other tactics.
     * @return The list of other tactics.
     */
    public List getOtherTactics() {
        return this.otherTactics;
    }

    /**
     * Getter for the list of wholesale tactics.
     * @return The list of wholesale tactics.
     */
    public List getWholesaleTactics() {
        return this.wholesaleTactics;
    }

    /**
     * Getter for the list of trade report tactics.
     * @return The list of trade report tactics.
     */
    public List getTradeReportTactics() {
        return this.tradeReportTactics;
    }

    /** {@inheritDoc} */
    @Override
    public WorkSpace[] getWorkSpaces() {
        try {
            // Slot order is fixed: 0 main, 1 other, 2 colours, 3 order ticket prefs, 4 wholesale,
            // 5 trade report, 6 general, 7 regulatory. If the colour step fails, slot 2 stays null
            // and the other slots are still filled.
            final WorkSpace[] workSpaces = new WorkSpace[8];
            // Tactics are saved from the provider, not from the lists held here, which are only
            // filled on load.
            final String[] allTactics = ClientRegistry.getUserSettings().getAllTactics();
            final StringBuffer buff = new StringBuffer();
            for (int i = 0; i < allTactics.length; i++) {
                buff.append(allTactics[i]);
                if (i < allTactics.length - 1) {
                    buff.append(":");
                }
            }
            workSpaces[0] = createWorkSpace(KEY_MAIN_TACTICS, buff.toString());
            workSpaces[1] = buildOtherTacticsSpace(ClientRegistry.getUserSettings().getAllOtherTactics());
            try {
                // Each colour is written back into the loaded document so any other elements in it
                // are kept. A null colour removes its element instead.
                if (this.m_colourDocument != null) {
                    final Element docRoot = this.m_colourDocument.getRootElement();

                    if (this.buyBgColor == null) {
                        docRoot.remove(docRoot.element(BUY_BG_COLOUR_KEY));
                    } else {
                        Element buyColor = docRoot.element(BUY_BG_COLOUR_KEY);
                        if (buyColor != null) {
                            // getRGB() includes alpha, so an opaque colour is saved as a negative
                            // decimal, for example opaque white is -1. Color.decode reads this
                            // back when loading.
                            buyColor.setText(String.valueOf(this.buyBgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, BUY_BG_COLOUR_KEY, String.valueOf(this.buyBgColor.getRGB()));
                        }
                    }

                    if (this.sellBgColor == null) {
                        docRoot.remove(docRoot.element(SELL_BG_COLOUR_KEY));
                    } else {
                        Element sellColor = docRoot.element(SELL_BG_COLOUR_KEY);
                        if (sellColor != null) {
                            sellColor.setText(String.valueOf(this.sellBgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, SELL_BG_COLOUR_KEY, String.valueOf(this.sellBgColor.getRGB()));
                        }
                    }

                    if (wholesaleBgColor == null) {
                        docRoot.remove(docRoot.element(WHOLESALE_BG_COLOUR_KEY));
                    } else {
                        Element wholesaleColor = docRoot.element(WHOLESALE_BG_COLOUR_KEY);
                        if (wholesaleColor != null) {
                            wholesaleColor.setText(String.valueOf(wholesaleBgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, WHOLESALE_BG_COLOUR_KEY, String.valueOf(wholesaleBgColor.getRGB()));
                        }
                    }

                    if (this.buyFgColor == null) {
                        docRoot.remove(docRoot.element(BUY_FG_COLOUR_KEY));
                    } else {
                        Element buyFColor = docRoot.element(BUY_FG_COLOUR_KEY);
                        if (buyFColor != null) {
                            buyFColor.setText(String.valueOf(this.buyFgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, BUY_FG_COLOUR_KEY, String.valueOf(this.buyFgColor.getRGB()));
                        }
                    }

                    if (this.sellFgColor == null) {
                        docRoot.remove(docRoot.element(SELL_FG_COLOUR_KEY));
                    } else {
                        Element sellFColor = docRoot.element(SELL_FG_COLOUR_KEY);
                        if (sellFColor != null) {
                            sellFColor.setText(String.valueOf(this.sellFgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, SELL_FG_COLOUR_KEY, String.valueOf(this.sellFgColor.getRGB()));
                        }
                    }

                    if (wholesaleFgColor == null) {
                        docRoot.remove(docRoot.element(WHOLESALE_FG_COLOUR_KEY));
                    } else {
                        Element wholesaleFColor = docRoot.element(WHOLESALE_FG_COLOUR_KEY);
                        if (wholesaleFColor != null) {
                            wholesaleFColor.setText(String.valueOf(wholesaleFgColor.getRGB()));
                        } else {
                            addTextElement(docRoot, WHOLESALE_FG_COLOUR_KEY, String.valueOf(wholesaleFgColor.getRGB()));
                        }
                    }
                }
                workSpaces[2] = createWorkSpace(KEY_COLOR_PREFS, ColourSettingsViewer.toXml(this.m_colourDocument));
            } catch (final Exception e) {
                logger.error("Error saving colors : " + e.getLocalizedMessage(), e);
            }
            // Written comma-separated in the pref0..pref3 order that applySetting expects.
            workSpaces[3] = createWorkSpace(KEY_PREF_,
                    String.valueOf(this.orderTicketPref0) + "," + this.orderTicketPref1 + "," + this.orderTicketPref2 + "," + this.orderTicketPref3);

            workSpaces[4] = buildWholesaleTacticsSpace(ClientRegistry.getUserSettings().getWholesaleTactics());
            workSpaces[5] = buildTradeReportSpace(ClientRegistry.getUserSettings().getTradeReportTactics());
            // Written colon-separated in the option1..option3 order read by applyGeneralSetting.
            workSpaces[6] = createWorkSpace(KEY_GENERAL_SETTINGS, String.valueOf(this.generalOption1) + ":" + String.valueOf(this.generalOption2) + ":" + String.valueOf(this.generalOption3));
            // The field order matches applyRegulatorySetting: type, name, kind, label, flag. A
            // colon inside the name or label would shift the later fields when the value is read
            // back.
            workSpaces[7] = createWorkSpace(KEY_FIELDS_SETTINGS, String.valueOf(this.regulatoryFieldType.getNumericValue()) + ":"
                    + this.regulatoryFieldName + ":" + String.valueOf(this.regulatoryFieldKind.getNumericValue()) + ":" + this.regulatoryFieldLabel
                    + ":" + String.valueOf(this.regulatoryFieldFlag));
            return workSpaces;
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Creates a single WorkSpace storing the given other tactics.
     * @param otherTactics the other tactics to store
     * @return A single WorkSpace holding the colon-separated other tactics.
     */
    private static WorkSpace buildOtherTacticsSpace(final String[] otherTactics) {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < otherTactics.length; i++) {
            buff.append(otherTactics[i]);
            if (i < otherTactics.length - 1) {
                buff.append(":");
            }
        }
        return createWorkSpace(KEY_OTHER_TACTICS, buff.toString());
    }

    /**
     * Creates a single WorkSpace storing the given wholesale tactics.
     * @param wholesaleTactics the wholesale tactics to store
     * @return A single WorkSpace holding the colon-separated wholesale tactics.
     */
    private static WorkSpace buildWholesaleTacticsSpace(final String[] wholesaleTactics) {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < wholesaleTactics.length; i++) {
            buff.append(wholesaleTactics[i]);
            if (i < wholesaleTactics.length - 1) {
                buff.append(":");
            }
        }
        return createWorkSpace(KEY_WHOLESALE_TACTICS, buff.toString());
    }

    /**
     * Creates a single WorkSpace storing the given trade report tactics.
     * @param tradeReportTactics the trade report tactics to store
     * @return A single WorkSpace holding the colon-separated trade report tactics.
     */
    private static WorkSpace buildTradeReportSpace(final String[] tradeReportTactics) {
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < tradeReportTactics.length; i++) {
            buff.append(tradeReportTactics[i]);
            if (i < tradeReportTactics.length - 1) {
                buff.append(":");
            }
        }
        return createWorkSpace(KEY_TRADE_REPORT_TACTICS, buff.toString());
    }

    /**
     * Notifies the listeners that the settings have changed.
     */
    public void publishAll() {
        // Every publish method notifies listeners only while an order ticket window exists; with
        // no ticket, the change is not announced.
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket));
        }
    }

    /**
     * A new buy-side background color.
     * @param bgBuy The new buy-side background color.
     */
    public void setBuyBgColor(final Color bgBuy) {
        this.buyBgColor = bgBuy;
        OrderTicketPanel.buyColor = bgBuy;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            // The trailing integer tells listeners which preference changed. Here 1..6 are the
            // colours, and the flag and regulatory publishers use 7..14.
            this.notifyListeners(new PrefChangeEvent(ticket, bgBuy, 1));
        }
    }

    /**
     * A new sell-side background color.
     * @param bgSell The new sell-side background color.
     */
    public void setSellBgColor(final Color bgSell) {
        this.sellBgColor = bgSell;
        OrderTicketPanel.sellColor = bgSell;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, bgSell, 2));
        }
    }

    /**
     * A new wholesale background color.
     * @param bgWholesale The new wholesale background color.
     */
    public void setWholesaleBgColour(final Color bgWholesale) {
        // The wholesale colours are static, so every instance shares them and the last value set
        // wins.
        wholesaleBgColor = bgWholesale;
        OrderTicketPanel.warningColor = bgWholesale;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, bgWholesale, 5));
        }
    }

    /**
     * A new buy-side foreground color.
     * @param fgBuy The new buy-side foreground color.
     */
    public void setBuyFgColor(final Color fgBuy) {
        this.buyFgColor = fgBuy;
        OrderTicketPanel.buyColorDark = fgBuy;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, fgBuy, 3));
        }
    }

    /**
     * A new sell-side foreground color.
     * @param fgSell The new sell-side foreground color.
     */
    public void setSellFgColor(final Color fgSell) {
        this.sellFgColor = fgSell;
        OrderTicketPanel.sellColorDark = fgSell;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, fgSell, 4));
        }
    }

    /**
     * A new wholesale foreground color.
     * @param fgWholesale The new wholesale foreground color.
     */
    public void setWholesaleFgColor(final Color fgWholesale) {
        wholesaleFgColor = fgWholesale;
        OrderTicketPanel.alertColor = fgWholesale;

        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, fgWholesale, 6));
        }
    }

    /**
     * Getter for the buy-side background color.
     * @return The buy-side background color.
     */
    public Color getBuyBgColor() {
        return this.buyBgColor;
    }

    /**
     * Getter for the sell-side background color.
     * @return The sell-side background color.
     */
    public Color getSellBgColor() {
        return this.sellBgColor;
    }

    /**
     * Getter for the wholesale background color.
     * @return The wholesale background color.
     */
    public static Color getWholesaleBgColor() {
        return wholesaleBgColor;
    }

    /**
     * Getter for the buy-side foreground color.
     * @return The buy-side foreground color.
     */
    public Color getBuyFgColor() {
        return this.buyFgColor;
    }

    /**
     * Getter for the sell-side foreground color.
     * @return The sell-side foreground color.
     */
    public Color getSellFgColor() {
        return this.sellFgColor;
    }

    /**
     * Getter for the wholesale foreground color.
     * @return The wholesale foreground color.
     */
    public static Color getWholesaleFgColor() {
        return wholesaleFgColor;
    }

    /**
     * Getter for the first order ticket preference.
     * @return The first order ticket preference.
     */
    public int getOrderTicketPref0() {
        return this.orderTicketPref0;
    }

    /**
     * Getter for the second order ticket preference.
     * @return The second order ticket preference.
     */
    public int getOrderTicketPref1() {
        return this.orderTicketPref1;
    }

    public void setOrderTicketPref0(int orderTicketPref0) {
        this.orderTicketPref0 = orderTicketPref0;
    }

    public void setOrderTicketPref1(int orderTicketPref1) {
        this.orderTicketPref1 = orderTicketPref1;
    }

    /**
     * Getter for the third order ticket preference.
     * @return The third order ticket preference.
     */
    public int getOrderTicketPref2() {
        return this.orderTicketPref2;
    }

    /**
     * Getter for the fourth order ticket preference.
     * @return The fourth order ticket preference.
     */
    public int getOrderTicketPref3() {
        return this.orderTicketPref3;
    }

    public void setOrderTicketPref2(int orderTicketPref2) {
        this.orderTicketPref2 = orderTicketPref2;
    }

    public void setOrderTicketPref3(int orderTicketPref3) {
        this.orderTicketPref3 = orderTicketPref3;
    }

    /**
     * Publishes a change of preference 7 to the open order ticket.
     * @param flag7 the new value
     */
    public void publishFlag7(final boolean flag7) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, flag7, 7));
        }
    }

    /**
     * Publishes a change of preference 8 to the open order ticket.
     * @param flag8 the new value
     */
    public void publishFlag8(final boolean flag8) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, flag8, 8));
        }
    }

    public void publishFlag14(final boolean flag14) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, flag14, 14));
        }
    }

    public void extractSuffix(final String suffix) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, suffix, 10));
        }
    }

    public void publishRegulatoryFieldType(final OrderOrigin type) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, type, 9));
        }
    }

    public void publishRegulatoryFieldKind(final PartyCapacity kind) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, kind, 11));
        }
    }

    public void countSeparators(final String label) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, label, 12));
        }
    }

    public void publishFlag13(final boolean flag13) {
        final OrderTicketWindow ticket = TraderApp.getInstance().getOrderTicket();
        if (ticket != null) {
            this.notifyListeners(new PrefChangeEvent(ticket, flag13, 13));
        }
    }

    public boolean isGeneralOption1() {
        return this.generalOption1;
    }

    public void setGeneralOption1(boolean generalOption1) {
        this.generalOption1 = generalOption1;
    }

    public boolean isGeneralOption2() {
        return this.generalOption2;
    }

    public void setGeneralOption2(boolean generalOption2) {
        this.generalOption2 = generalOption2;
    }

    public boolean isGeneralOption3() {
        return this.generalOption3;
    }

    public void setGeneralOption3(boolean generalOption3) {
        this.generalOption3 = generalOption3;
    }

    public OrderOrigin getRegulatoryFieldType() {
        return this.regulatoryFieldType;
    }

    public void setRegulatoryFieldType(OrderOrigin regulatoryFieldType) {
        this.regulatoryFieldType = regulatoryFieldType;
    }

    public String getRegulatoryFieldName() {
        return this.regulatoryFieldName;
    }

    public void firstToken(String regulatoryFieldName) {
        this.regulatoryFieldName = regulatoryFieldName;
    }

    public PartyCapacity getRegulatoryFieldKind() {
        return this.regulatoryFieldKind;
    }

    public void setRegulatoryFieldKind(PartyCapacity regulatoryFieldKind) {
        this.regulatoryFieldKind = regulatoryFieldKind;
    }

    public String getRegulatoryFieldLabel() {
        return this.regulatoryFieldLabel;
    }

    public void setRegulatoryFieldLabel(String regulatoryFieldLabel) {
        this.regulatoryFieldLabel = regulatoryFieldLabel;
    }

    public boolean isRegulatoryFieldFlag() {
        return this.regulatoryFieldFlag;
    }

    public void setRegulatoryFieldFlag(boolean regulatoryFieldFlag) {
        this.regulatoryFieldFlag = regulatoryFieldFlag;
    }

    {
        // These defaults let getWorkSpaces save the regulatory fields before any have been loaded.
        this.regulatoryFieldType = OrderOrigin.DEFAULT;
        this.regulatoryFieldName = "";
        this.regulatoryFieldKind = PartyCapacity.DEFAULT;
        this.regulatoryFieldLabel = "";
    }
}
