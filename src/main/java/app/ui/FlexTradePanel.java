/*
 * Gathers the fields of a flex trade order (underlying, maturity, contract type, strike, version,
 * exercise style, settlement, open/close, counterparty, agreement time) and converts between them
 * and an OrderInfo. Values come from a contract chosen with the search button (setFromTrade), from
 * an existing order (setFromOrder), or from typing, and edits to the listened fields are passed to
 * the owning order ticket. The contract type decides which fields are active: applyContractType
 * disables and clears strike, version and exercise style for a future. The getters then return
 * null or 0 for those disabled fields, which is the shape validateOrder requires for futures.
 */
package app.ui;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.ContractType;
import com.obvevex.ostp.clientserver.datamodel.types.ContractTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.ExerciseStyle;
import com.obvevex.ostp.clientserver.datamodel.types.ExerciseStyleType;
import com.obvevex.ostp.clientserver.datamodel.types.SettlementType;
import com.obvevex.ostp.clientserver.datamodel.types.SettlementTypeDomain;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlexTradePanel extends JPanel {

    private static final long serialVersionUID = 7115537461744052394L;
    private static final Logger LOG = LoggerFactory.getLogger(FlexTradePanel.class);
    private final TextInputField underlyingField;
    private final TextInputField maturityField;
    private final TextInputField strikeField;
    private final TextInputField versionField;
    private final ComboBoxField contractTypeBox;
    private final ComboBoxField exerciseStyleBox;
    private final ComboBoxField settlementTypeBox;
    private final OpenCloseField openCloseField;
    private final TextInputField counterpartyField;
    private final JButton contractSearchButton;
    private final TimeInputField agreementTimeField;
    /**
     * Compact glid prefix for the DTB cash market, built once; findUnderlyingGlid prepends it to
     * the typed name when it cannot resolve a single cash contract.
     */
    private static final String underlyingPrefix = ContractBuilder.toCompactGlid(ContractBuilder.buildGlid(ExchangeLicsym.DTB, MarketLicsym.CASH));

    public FlexTradePanel(OrderTicketPanel parent) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));
        setPreferredSize(new Dimension(400, 115));
        maturityField = new TextInputField(true, "Maturity(dd/mm/yyyy)", 10, "KOE_FLEX_TRADE_MATURITY");
        strikeField = new TextInputField(true, "Strike", 10, "KOE_FLEX_TRADE_STRIKE");
        strikeField.setLimitedDocument("0123456789.");
        versionField = new TextInputField(true, "Version", 5, "KOE_FLEX_TRADE_VERSION");
        versionField.setLimitedDocument("0123456789");
        // Built without a none-selected entry.
        openCloseField = new OpenCloseField(false);
        openCloseField.setName("KOE_TRADE_REPORT_SINGLE_OPEN_CLOSE");

        exerciseStyleBox = new ComboBoxField(true, "Exercise Style", ExerciseStyle.values(), "KOE_FLEX_TRADE_EXERCISE_STYLE");
        settlementTypeBox = new ComboBoxField(true, "Settlement Type", SettlementType.values(), "KOE_FLEX_TRADE_SETTLEMENT_TYPE");
        underlyingField = new TextInputField(true, "Underlying", 10, "KOE_FLEX_TRADE_UNDERLYING");
        counterpartyField = new TextInputField(true, "Counterparty", 10, "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY");
        contractTypeBox = new ComboBoxField(true, "Contract Type", ContractType.values(), "KOE_FLEX_TRADE_CONTRACT_TYPE");
        agreementTimeField = new TimeInputField("Agr. Hour", "KOE_AGREEMENT_TIME", 8);
        // Picking a contract through this button calls setFromTrade via ContractSearchListener;
        // the button sits inside the underlying field.
        final AbstractContractAction searchAction = new ContractSearchListener(this, OrderTicketPanel.CONTRACT_SEARCH_TITLE);
        contractSearchButton = parent.getPriceModel().createSearchButton(searchAction, true);
        contractSearchButton.setName("KOE_FLEX_TRADE_CONTRACT_SEARCH_BUTTON");
        underlyingField.add(contractSearchButton);

        // One text listener is shared by the five text fields and one item listener serves
        // exercise style. Settlement type, open/close and agreement time are not wired to any
        // listener here.
        final TextFieldChangeListener textListener = new TextFieldChangeListener(this, parent);
        final ItemChangeListener itemListener = new ItemChangeListener(this, parent);

        ((JComboBox) exerciseStyleBox.getWrappedComponent()).addItemListener(itemListener);
        underlyingField.addTextListener(textListener);
        maturityField.addTextListener(textListener);
        strikeField.addTextListener(textListener);
        counterpartyField.addTextListener(textListener);
        versionField.addTextListener(textListener);
        ((JComboBox) contractTypeBox.getWrappedComponent()).addItemListener(new ContractTypeListener(this, parent));

        // FlowLayout places components in this order, left to right, wrapping within the 400-pixel
        // preferred width.
        add(underlyingField);
        add(maturityField);
        add(contractTypeBox);
        add(strikeField);
        add(versionField);
        add(exerciseStyleBox);
        add(settlementTypeBox);
        add(openCloseField);
        add(counterpartyField);
        add(agreementTimeField);
        setName("KOE_FLEX_TRADE_PANEL");
    }

    /**
     * Resets to an empty call with version "0". Setting CALL fires ContractTypeListener only when
     * the selection actually changes, so a panel that showed a future gets its option fields
     * re-enabled here.
     */
    public final void clearFields() {
        underlyingField.clearText();
        maturityField.clearText();
        strikeField.clearText();
        versionField.setWrappedText("0");
        exerciseStyleBox.setSelectedValue(ExerciseStyle.DEFAULT);
        counterpartyField.clearText();
        settlementTypeBox.setSelectedValue(SettlementType.CASH);
        contractTypeBox.setSelectedValue(ContractType.CALL);
        agreementTimeField.setNow();
    }

    public static void doNothing() {
    }

    public final void setFromTrade(final Contract leg) {
        // Clears first so values from a previous contract never remain; a null or parent leg
        // leaves the panel cleared.
        clearFields();
        if (leg == null || leg.isParent()) {
            return;
        }
        setUnderlying(leg.getNameLabel());
        // Only a selected leg supplies a strike, taken from its leg value. setStrike skips it if
        // the strike field is disabled.
        if (leg.isSelected()) {
            versionField.setWrappedText("0");
            setStrike(leg.getLegValue());
        }
        maturityField.setWrappedText(DateFormats2.format("dd/MM/yyyy", leg.getContractInfo().getExpiryDateTime()));
        AppUtils.requireNonNull(leg);
        // The type is derived from the leg's maturity character. For a future, selecting FUTURE
        // fires the listener, which clears the strike written above. An unknown code shows a
        // dialog and throws, leaving underlying and maturity already filled.
        final ContractType type = ContractType.fromCode(leg.getMaturityChar());
        if (type != null) {
            contractTypeBox.setSelectedValue(type);
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, leg + " not supported for Flex Trade", "Send Flex trade order", JOptionPane.ERROR_MESSAGE);
            throw new UnsupportedOperationException(leg + " not supported for flex Trade");
        }
    }

    /**
     * Settlement, strike and exercise style are set before the contract type. The final
     * applyContractType then clears strike, version and exercise style again if the order is a
     * future, and sets version back to "0" otherwise, after which the order's version is restored.
     */
    public final void setFromOrder(final OrderInfo order) {
        // The order carries integer codes, which the domain lookups turn back into enums for the
        // combos.
        final SettlementType settlementType = (SettlementType) SettlementTypeDomain.getInstance().lookupEnum(Integer.valueOf(order.settlementType));
        settlementTypeBox.setSelectedValue(settlementType);
        // Nothing is written when the strike field is disabled at this moment, which depends on
        // the contract type still selected from before.
        setStrike(order.strike);
        final ExerciseStyle exerciseStyle = (ExerciseStyle) ExerciseStyleType.getInstance().lookupEnum(Integer.valueOf(order.exerciseStyle));
        exerciseStyleBox.setSelectedValue(exerciseStyle);

        final String couponMaturityDate = order.couponMaturityDate;
        // The order keeps maturity as yyyyMMddHHmmss and the field shows dd/MM/yyyy; an unparsable
        // value becomes an empty field.
        maturityField.setWrappedText(toMaturityDisplay(couponMaturityDate));
        versionField.setWrappedText(order.versionNumberOfOption);
        counterpartyField.setWrappedText(order.counterpartMember);

        // An unparsable underlying glid mnemonic leaves the underlying field empty.
        final GLContract glContract = GLContract.parseCompactGLContract(order.underlyingGlidmnemo);
        setUnderlying(glContract == null ? "" : glContract.getMnemo());

        final ContractType contractType = (ContractType) ContractTypeDomain.getInstance().lookupEnum(Integer.valueOf(order.contractType));
        contractTypeBox.setSelectedValue(contractType);
        openCloseField.selectById(order.openCloseInd);
        agreementTimeField.setTimestamp(order.otcAgreementTime);
        // Applied explicitly because selecting a type that is already selected fires no item
        // event, so the listener would not run.
        applyContractType((ContractType) ContractTypeDomain.getInstance().lookupEnum(Integer.valueOf(order.contractType)));
        // applyContractType has just reset the version to "0" (or cleared it for a future), so the
        // order's version is written again for options.
        if (contractType != ContractType.FUTURE) {
            versionField.setWrappedText(order.versionNumberOfOption);
        }
    }

    /**
     * Loads the open/close choices accepted by the master leg's exchange; masterLeg must not be
     * null.
     */
    public final void setExchangeFrom(Contract masterLeg) {
        final ObvevexExchange exchange = masterLeg.getExchange();
        openCloseField.loadClearings(exchange.getExchangeLicsym());
    }

    /**
     * For a future, exercise style goes back to DEFAULT and strike and version are emptied, so
     * getStrike returns null and getVersionText and getExerciseStyleCode return null and 0 as
     * validateOrder expects. For an option the version is forced to "0", replacing anything typed.
     */
    private void applyContractType(final ContractType value) {
        boolean isFut = value == ContractType.FUTURE;
        strikeField.setWrappedEnabled(!isFut);
        versionField.setWrappedEnabled(!isFut);
        exerciseStyleBox.setWrappedEnabled(!isFut);
        if (isFut) {
            exerciseStyleBox.setSelectedValue(ExerciseStyle.DEFAULT);
            versionField.clearText();
            strikeField.clearText();
        } else {
            versionField.setWrappedText("0");
        }
    }

    /**
     * can return null
     */
    public final Double getStrike() {
        // Null for a disabled or blank field, so a future yields null even if strike text remains;
        // "12.5" yields 12.5.
        return strikeField.isWrappedEnabled() && Values.isNotBlank(getStrikeText()) ? Double.parseDouble(getStrikeText()) : null;
    }

    public final String getStrikeText() {
        return strikeField.getWrappedText();
    }

    /**
     * Returns the underlying glid of the only cash contract for the typed symbol. If the
     * instrument is unknown, or it has zero or several cash contracts, the prefix plus the name is
     * returned instead. For example, "ABC" with two cash contracts gives underlyingPrefix + "ABC".
     * Blank input or an exception returns null.
     */
    public final String findUnderlyingGlid(final ObvevexExchange exchange) {
        final String name = getUnderlyingText();
        if (!Values.isNotBlank(name)) {
            LOG.warn("Empty underlying value entered");
            return null;
        }

        try {
            final StaticDataService staticDataService = StaticDataProviderHolder.getInstance();
            final SLCInstrumentInfo instrument = staticDataService.findInstrumentBySymbol(exchange, name);
            if (instrument != null) {
                staticDataService.getContractLoader();
                //if there are more than one underlying found, warn user, but never block him at this point
                GLContract[] contracts = ContractRepository2.getCashContracts(instrument);
                if (Values.arrayLength(contracts) == 1) {
                    return contracts[0].getUnderlyingGlidmnemo();
                }
            }
            LOG.warn("can not find contract for underlying: " + name);
            return underlyingPrefix + name;
        } catch (Exception e) {
            LOG.error("failed to get contract for underlying: " + name, e);
        }

        return null;
    }

    public final String getUnderlyingText() {
        return underlyingField.getWrappedText();
    }

    public final String getVersionText() {
        // Null while the field is disabled, as for a future, which satisfies validateOrder's
        // blank-version rule.
        return versionField.isWrappedEnabled() ? versionField.getWrappedText() : null;
    }

    public final int getContractTypeCode() {
        final ContractType value = getContractType();
        // 0 when nothing is selected.
        return value == null ? 0 : value.getIntegerValue();
    }

    public final ContractType getContractType() {
        return (ContractType) contractTypeBox.getSelectedValue();
    }

    public final int getExerciseStyleCode() {
        final ExerciseStyle value = getExerciseStyle();
        // 0 when the box is disabled; the selected value is read first but only dereferenced when
        // the box is enabled.
        return exerciseStyleBox.isWrappedEnabled() ? value.getIntegerValue() : 0;
    }

    public final ExerciseStyle getExerciseStyle() {
        return (ExerciseStyle) exerciseStyleBox.getSelectedValue();
    }

    public final int getSettlementTypeCode() {
        final SettlementType value = (SettlementType) settlementTypeBox.getSelectedValue();
        // 0 when no settlement type is selected.
        return value == null ? 0 : value.getIntValue();
    }

    public final String getCounterparty() {
        return counterpartyField.getWrappedText();
    }

    public final String getMaturityFormatted() {
        try {
            // Converts the displayed dd/MM/yyyy text to the order's yyyyMMddHHmmss form. On
            // failure the error is logged and null is returned; a null couponMaturityDate is what
            // validateOrder rejects first.
            return DateFormats2.format("yyyyMMddHHmmss", DateFormats2.parseLenient("dd/MM/yyyy", getMaturityText()));
        } catch (Exception e) {
            LOG.error("Maturity has an incorrect format, " + getMaturityText());
        }

        return null;
    }

    public final String getMaturityText() {
        return maturityField.getWrappedText();
    }

    public final int getOpenCloseCode() {
        return openCloseField.getSelectedId();
    }

    /**
     * After the mandatory maturity, counterparty and underlying checks, the order must match
     * exactly one consistent shape. For example, CALL with strike 10.0, a nonzero exercise style
     * and version "0" passes, while FUTURE with any strike fails.
     */
    public final void validateOrder(final OrderInfo order) throws AppException {
        if (order.couponMaturityDate == null) {
            throw new AppException("Maturity is a mandatory field and should have this format dd/mm/yyyy");
        }
        if (!Values.isNotBlank(order.counterpartMember)) {
            throw new AppException("Counter Party is a mandatory field and should not be empty.");
        }
        if (!Values.isNotBlank(order.underlyingGlidmnemo)) {
            throw new AppException("underlying is a mandatory field and should not be empty.");
        }

        // An option needs a strike, an exercise style code other than 0 and a non-blank version.
        boolean validForOption = (order.contractType == ContractType.PUT.getIntegerValue() || order.contractType == ContractType.CALL.getIntegerValue())
            && order.strike != null
            && order.exerciseStyle != 0
            && Values.isNotBlank(order.versionNumberOfOption);
        // A future needs all three option attributes absent, matching what the getters return once
        // applyContractType has disabled those fields.
        boolean validForFuture = order.contractType == ContractType.FUTURE.getIntegerValue()
            && order.strike == null
            && order.exerciseStyle == 0
            && !Values.isNotBlank(order.versionNumberOfOption);
        if (!validForOption && !validForFuture) {
            throw new AppException("Strike/Exercise Style/version are not set correctly");
        }
    }

    private void setUnderlying(String underlying) {
        underlyingField.setWrappedText(underlying);
    }

    private void setStrike(final Double strike) {
        // A null strike or a disabled field leaves the text unchanged; otherwise the text is
        // Double's string form, e.g. 100 becomes "100.0".
        if (strike == null || !strikeField.isWrappedEnabled()) {
            return;
        }
        strikeField.setWrappedText(String.valueOf(strike));
    }

    /**
     * Inverse of getMaturityFormatted: yyyyMMddHHmmss becomes dd/MM/yyyy, and unparsable input
     * gives "" after logging.
     */
    public static String toMaturityDisplay(String couponMaturityDate) {
        try {
            return DateFormats2.format("dd/MM/yyyy", DateFormats2.parseLenient("yyyyMMddHHmmss", couponMaturityDate));
        } catch (Exception e) {
            LOG.error("Maturity has an incorrect format, " + couponMaturityDate);
        }
        return "";
    }

    public final void setReadOnly(final boolean value) {
        underlyingField.setWrappedEnabled(!value);
        contractSearchButton.setEnabled(!value);
        maturityField.setWrappedEnabled(!value);
        versionField.setWrappedEnabled(!value);
        strikeField.setWrappedEnabled(!value);
        contractTypeBox.setWrappedEnabled(!value);
        exerciseStyleBox.setWrappedEnabled(!value);
        settlementTypeBox.setWrappedEnabled(!value);
        openCloseField.setComboEnabled(false);
        counterpartyField.setWrappedEnabled(!value);
        agreementTimeField.setWrappedEnabled(!value);
    }

    /**
     * Same as setReadOnly except that the search button and the open/close combo are left as they
     * are.
     */
    public final void setPartialReadOnly(final boolean value) {
        underlyingField.setWrappedEnabled(!value);
        maturityField.setWrappedEnabled(!value);
        versionField.setWrappedEnabled(!value);
        strikeField.setWrappedEnabled(!value);
        contractTypeBox.setWrappedEnabled(!value);
        exerciseStyleBox.setWrappedEnabled(!value);
        settlementTypeBox.setWrappedEnabled(!value);
        counterpartyField.setWrappedEnabled(!value);
        agreementTimeField.setWrappedEnabled(!value);
    }

    public final String getAgreementTime() {
        return agreementTimeField.getTimestamp();
    }

    public static String formatTimestamp(String timestamp) {
        // Reformats the timestamp with the year-first pattern through TimeInputField.
        return TimeInputField.formatTime(timestamp, "yyyy/MM/dd HH:mm:ss");
    }

    // lets the contract type listener apply a newly selected contract type
    static void updateContractType(FlexTradePanel panel, ContractType value) {
        panel.applyContractType(value);
    }
}
