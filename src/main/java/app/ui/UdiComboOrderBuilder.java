/*
 * Turns the messages of OrderMessageMapper into combo-strategy messages for the UDI exchange
 * symbol: the new, update and cancel builds each take the superclass message and pass it to
 * addComboLegs. That method writes strategy-wide fields on record 0 and per-leg fields on records
 * 1 to generalLegInfo-1. It pairs each record j with leg j-1 of both the root contract info and
 * the OrderInfo. The class also chooses the negotiation type differently for non-UDI contracts,
 * and it takes clearing keys from each leg's own account.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.NegoType;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.ComboOrderType;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeighting;
import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

import lombok.SneakyThrows;

public final class UdiComboOrderBuilder extends OrderMessageMapper {

    public UdiComboOrderBuilder(SessionContext sessionContext) {
        super(sessionContext, ExchangeLicsym.UDI);
    }

    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry entry, OrderRequest2 request,
        OrderInfo orderInfo, LegInfo mainGLCII,
        String orderId, String sleUserFld, String orderBuySellCode,
        LegInfo[] addLegInfos, GLContractInfo rootGLCI, V5DecodedMessage retMessage,
        int generalLegInfo, boolean resubmitExchange) throws OrderBuildException {

        // Any OrderBuildException from the superclass propagates before combo fields are added.
        V5DecodedMessage message = super.buildNewOrder(entry, request, orderInfo, mainGLCII, orderId, sleUserFld, orderBuySellCode, addLegInfos, rootGLCI, retMessage, generalLegInfo, resubmitExchange);

        addComboLegs(orderInfo, rootGLCI, generalLegInfo, message);
        return message;
    }

    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRec, OrderRequest2 request, OrderInfo orderInfo,
        LegInfo mainGLCII,
        String orderId, String sleUserFld, String orderBuySellCode,
        LegInfo[] addLegInfos, GLContractInfo rootGLCI, V5DecodedMessage retMessage,
        int generalLegInfo, boolean resubmitExchange) {

        V5DecodedMessage message = super.buildUpdateOrder(orderRec, request, orderInfo, mainGLCII, orderId, sleUserFld, orderBuySellCode, addLegInfos, rootGLCI, retMessage, generalLegInfo, resubmitExchange);

        addComboLegs(orderInfo, rootGLCI, generalLegInfo, message);
        return message;
    }

    @Override
    protected final V5DecodedMessage buildCancelOrder(OrderEntry order, OrderRequest2 request, OrderInfo orderInfo,
        LegInfo mainLeg, String sleUserFld, LegInfo[] addLegInfos, GLContractInfo rootGLCI, V5DecodedMessage retMessage,
        int generalLegInfo, boolean resubmitExchange) {

        V5DecodedMessage message = super.buildCancelOrder(order, request, orderInfo, mainLeg, sleUserFld, addLegInfos, rootGLCI, retMessage, generalLegInfo, resubmitExchange);

        addComboLegs(orderInfo, rootGLCI, generalLegInfo, message);
        return message;
    }

    @SneakyThrows
    private void addComboLegs(OrderInfo orderInfo, GLContractInfo rootGLCI, int generalLegInfo, V5DecodedMessage sleSendMsg)  {

        Record fldSleSend = sleSendMsg.getFirstField();

        // The combo type is derived from the root contract's generic strategy type and is written
        // both on record 0 and on every leg in field 215.
        ComboOrderType comboOrderType = ComboOrderType.fromTradeType(rootGLCI.getGenericStrategyType());
        fldSleSend.setInt( comboOrderType.getIntValue(), 215);

        // The put helpers write only values that are set (non-zero), so unset bounds leave these
        // fields absent instead of writing a default.
        putDoubleIfNonZero(fldSleSend, orderInfo.worseBounds, 222);
        putDoubleIfNonZero(fldSleSend, orderInfo.betterBounds, 223);
        putIntIfNonZero(fldSleSend, orderInfo.strategyMinimumQty, 224);
        putIntIfNonZero(fldSleSend, orderInfo.maxUnbalPct, 1482);
        putIntIfSet(fldSleSend, orderInfo.balancingLegBehavior, 1100);
        fldSleSend.setInt( TradingMode.Combo.getCode(), 307);
        // Unlike the bounds above, clientFreeInt2 is written even when it is 0.
        fldSleSend.setInt( orderInfo.clientFreeInt2, 371);

        fldSleSend.setInt(rootGLCI.getPricing(), 699);
        // The limit price is converted with the root contract's settings from the market-data
        // cache and sent as plain, non-exponent text.
        fldSleSend.setString(Config.getMarketDataCache()
            .toDecimal(rootGLCI, orderInfo.limitPrice).toPlainString(), 768);
        putIntIfSet(fldSleSend, orderInfo.comboUnbalancedBehaviour, 1205);

        // Field 769 is written only for a fraction above 1, so a fraction of 0 or 1 leaves it
        // absent, while the decimals and the rounding are always written.
        final int fraction = rootGLCI.getFraction();
        if (fraction > 1) {
            fldSleSend.setInt(fraction, 769);
        }
        fldSleSend.setInt(rootGLCI.getNumberOfDecimals(), 770);
        fldSleSend.setInt(rootGLCI.getRounding(), 771);

        // Computed once from the root contract, then copied into field 239 of every leg.
        String glidMnemo = rootGLCI.getGlContract().getSCLibGlid() + rootGLCI.getGlContract().getMnemo();

        // An FX combo needs a trade currency on the root contract; if it is blank, the whole build
        // aborts with an exception before any leg is touched.
        if (rootGLCI.isFxComboStrategy()) {
            if(!Values.isNotBlank(rootGLCI.getTradeCurrency())) {
                throw new Exception("invalid static data - no currency set on contract: " + rootGLCI.getGlContract());
            }
            fldSleSend.setString( rootGLCI.getTradeCurrency(), 106);
        }

        // field 0 is the combo itself, fields 1.. are its legs
        for (int j = 1; j < generalLegInfo; j++) {
            // Record j maps to index j-1 in both the contract legs and orderInfo.legInfo, so both
            // arrays need at least generalLegInfo-1 entries or the indexing throws. For example,
            // generalLegInfo 3 fills records 1 and 2 from legs 0 and 1.
            final GLContractInfoLeg legGlci = rootGLCI.getGlContractInfoLegs()[j - 1];
            final GLContractInfo glContractInfo = legGlci.getGlContractInfo();
            LegInfo itemInfo = orderInfo.legInfo[j - 1];

            final Record fldSleSendLeg = sleSendMsg.getField(j);
            // Any field 37 already on the leg record is removed.
            fldSleSendLeg.remove(37);
            putIntIfSet(fldSleSendLeg, itemInfo.legPriceBounds, 212);

            // Every leg carries the total number of contract legs, which is taken from the
            // contract and not from generalLegInfo.
            fldSleSendLeg.setInt(rootGLCI.getGlContractInfoLegs().length, 214);
            fldSleSendLeg.setInt(comboOrderType.getIntValue(), 215);
            putIntIfNonZero(fldSleSendLeg, itemInfo.qtyBounds, 217);
            putIntIfNonZero(fldSleSendLeg, itemInfo.requiredQuantity, 218);
            // Depth, maxUnbalQty and workingFlag are written even when they are 0.
            fldSleSendLeg.setInt(itemInfo.depth, 219);
            fldSleSendLeg.setInt(itemInfo.maxUnbalQty, 1370);
            fldSleSendLeg.setInt(itemInfo.workingFlag, 220);
            putIntIfNonZero(fldSleSendLeg, itemInfo.maximumQuantity, 221);
            fldSleSendLeg.setString(glidMnemo, 239);
            // Legs use the EDA trading mode, while record 0 uses Combo.
            fldSleSendLeg.setInt( TradingMode.EDA.getCode(), 307);
            putIntIfSet(fldSleSendLeg, itemInfo.udiTimer, 625);
            putIntIfSet(fldSleSendLeg, itemInfo.udiCommand, 626);
            putIntIfSet(fldSleSendLeg, itemInfo.udiNbTicks, 627);
            putIntIfSet(fldSleSendLeg, itemInfo.udiTimerState, 628);
            putDoubleIfNonZero(fldSleSendLeg, legGlci.getPriceOffset1(), 696);
            putDoubleIfNonZero(fldSleSendLeg, legGlci.getPriceOffset2(), 697);
            // The price coefficient is always written, while the two offsets are written only when
            // non-zero.
            fldSleSendLeg.setDouble(legGlci.getPriceCoefficient(), 698);

            // Only a leg whose contract has ExchangeLicsym.CME gets the factor price in field 108.
            if (legGlci.getGlContract().getExchangeLicsym() == ExchangeLicsym.CME) {
                fldSleSendLeg.setDouble( DecimalUtils2.toDoubleObject(glContractInfo.getFactorPrice()), 108 );
            }

            AppUtils.requireNonNull(itemInfo);
            AppUtils.requireNonNull(fldSleSendLeg);
            // clear field 1227 before the leg's account and MiFID fields are written
            fldSleSendLeg.remove(1227);
            // The account and MiFID code come from the leg, while the decision makers below come
            // from the whole order.
            addAccountAndMifid(itemInfo.account, itemInfo.mifidClientIDCode, fldSleSendLeg);

            addDecisionMakers(orderInfo, fldSleSendLeg);

            // For FX combos each leg needs a trade currency. A leg rate contract is optional, but
            // when present it must resolve to a contract that also has a currency.
            if (rootGLCI.isFxComboStrategy()) {
                if(!Values.isNotBlank(glContractInfo.getTradeCurrency())) {
                    throw new Exception("invalid static data - no currency set on leg: " + rootGLCI.getGlContract() + "/" + glContractInfo.getGlContract());
                }
                GLContract glContractLegRate = legGlci.getRate();

                if(glContractLegRate != null){
                    final GLContractInfo glContractInfoLegRate = resolveContract(glContractLegRate);

                    if(!Values.isNotBlank(glContractInfoLegRate.getTradeCurrency())) {
                        throw new Exception("invalid static data - no currency set on leg rate contract: " + rootGLCI.getGlContract() + "/" + glContractLegRate);
                    }

                    // Fields 1117 to 1119 are written only when the leg has a rate contract: its
                    // identifier, a code from comparing the leg and rate currencies, and a code
                    // from the order side, the root, the leg and the rate contract.
                    fldSleSendLeg.setString( glContractLegRate.getScLibGlidMnemo(), 1117);

                    final int legBaseCurrency = AppUtils.compareInstrumentCurrency(glContractInfo, glContractInfoLegRate);
                    fldSleSendLeg.setInt( legBaseCurrency, 1118);

                    final int leCrossCurrency = AppUtils.legCurrencyMatchCode(orderInfo.getOrderBuySell(), rootGLCI, legGlci, glContractInfoLegRate);
                    fldSleSendLeg.setInt( leCrossCurrency, 1119);
                }

                // For an FX execute leg, field 699 gets the FX_LEG weighting code; record 0 has
                // field 699 set to the root pricing instead.
                if (legGlci.isFxExecuteLeg()) {
                    fldSleSendLeg.setInt(ComboWeighting.FX_LEG.getCode(), 699);
                }
            }

            // The open/close indicator and the country and state are added last, after all combo
            // fields of the leg.
            addOpenCloseIndicator(orderInfo, fldSleSendLeg);

            addCountryAndState(orderInfo, glContractInfo, fldSleSendLeg);
        }

    }

    /**
     * Contracts on UDI keep the base negotiation type; any other exchange symbol gets the result
     * of negotiationTypeFor for that symbol.
     */
    @Override
    protected final NegoType getNegotiationType(final GLContractInfo glContractInfo) {

        final ExchangeLicsym exchangeLicsym = glContractInfo.getExchangeLicsym();

        final NegoType ret;
        if (exchangeLicsym == ExchangeLicsym.UDI) {
            ret = super.getNegotiationType(glContractInfo);
        } else {
            ret = negotiationTypeFor(exchangeLicsym);
        }

        return ret;
    }

    /**
     * Starts at record 1, so record 0 gets no clearing keys, and the loop bound is the message's
     * record count, not generalLegInfo. A leg whose account is not found is logged and skipped.
     * Any exception ends the loop for the remaining legs and is only logged, so the method returns
     * normally with the keys added so far.
     */
    @Override
    protected final void addClearingKeys(OrderInfo orderInfo, ClearingKeyValue[] clearingKeys, V5DecodedMessage sleSendMsg) {
        try {
            // clearing keys are taken per leg from the leg's own account
            for (int i = 1; i < sleSendMsg.fieldCount(); i++) {
                LegInfo legInfo = orderInfo.legInfo[i - 1];
                final String user = legInfo.account;
                // The lookup result is used only to check that the account exists; the values
                // written come from the leg's own clearingKeys, not from the clearingKeys
                // argument.
                final ClearingExchange clearing = ContextHolder.getContext().findAccount(user);

                if (clearing == null) {
                    log.warn("setClearingKeys - could not find account: " + user + " for order: "
                            + orderInfo.globalSLEOrderId);
                } else {
                    final Record legField = sleSendMsg.getField(i);

                    addClearingValues(legInfo.clearingKeys, legField);

                }
            }
        } catch (final Exception ex) {
            log.error("error setting clearing keys", ex);
        }
    }
}
