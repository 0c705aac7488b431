/*
 * Lists order types with numeric codes and display values, and offers static checks on an
 * OrderInfo. They classify the order by its orderTypeByOrig code, its RFC-initiator flag, its
 * modality and its trigger list. The narrower checks, non-IOC and non-RFC, both build on
 * isSpecialOrderType, so they share its trade-report exclusion. Constant order does not follow
 * code order.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public enum OrderType implements EnumValue {

    Default(-1, "Default"),
    Block(12, "Block"),
    Basis(13, "Basis"),
    AgainstActual(14, "AA"),
    ConfirmBlock(61, "Confirm Block"),
    EFS(75, "EFS"),
    InitiatorIntention(80, "Initiator"),
    ReactorIntention(81, "Reactor"),
    Limit(166, "Limit"),
    MarketLimit(167, "MLM"),
    IocCross(291, "IOC Cross"),
    GuaranteedCross(292, "Guaranteed Cross"),
    FlexTrade(196, "Flex Trade"),
    RFC(302, "RFC");
    private final Integer value;
    private final String displayValue;

    OrderType(final Integer value, final String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    public final Integer getCode() {
        return value;
    }

    public final String getDisplayValue() {
        return displayValue;
    }

    @Override
    public final String toString() {
        return displayValue;
    }

    @Override
    public final Integer getValue() {
        return this.value;
    }

    /**
     * Whether the order has a special order type.
     */
    public static boolean isSpecialOrderType(final OrderInfo orderInfo) {
        // The order type code set by the originator, compared with the boxed codes of the
        // constants.
        final int myOrderType = orderInfo.orderTypeByOrig;

        // special order type are not applicable to trade reports
        if (orderInfo.isTradeReportExchange(null)) {
            return false;
        }
        // Special codes are 14, 75, 13, 12, 291 and 292; any order that is an RFC initiator also
        // counts. A Limit order (166) that is not an RFC initiator gives false.
        return ((myOrderType == AgainstActual.value.intValue())
                || (myOrderType == EFS.value.intValue())
                || (myOrderType == Basis.value.intValue())
                || (myOrderType == Block.value.intValue())
                || (myOrderType == IocCross.value.intValue())
                || (myOrderType == GuaranteedCross.value.intValue())
                || (orderInfo.isRFCInitiator()));
    }

    public static boolean isDefaultOrderType(final OrderInfo orderInfo) {
        // Default is -1, so only an order whose code is -1 matches.
        return (orderInfo.orderTypeByOrig == Default.value.intValue());
    }

    public static boolean isBasisOrderType(final OrderInfo orderInfo) {
        return (orderInfo.orderTypeByOrig == Basis.value.intValue());
    }

    public static boolean isBlockOrderType(final OrderInfo orderInfo) {
        return (orderInfo.orderTypeByOrig == Block.value.intValue());
    }

    /**
     * Special order type other than an IOC cross.
     */
    public static boolean isNonIocSpecialOrderType(final OrderInfo orderInfo) {
        // Code 291 always gives false; code 292 gives true unless the order is on a trade-report
        // exchange.
        return ((orderInfo.orderTypeByOrig != OrderType.IocCross.value.intValue())
                && isSpecialOrderType(orderInfo));
    }

    public static boolean isNonRfcSpecialOrderType(final OrderInfo orderInfo) {
        // Excludes RFC initiators, so a true result comes only from one of the six special codes.
        return ((!orderInfo.isRFCInitiator()) && isSpecialOrderType(orderInfo));
    }

    /**
     * Whether the order is a market order: its modality is market or protected market.
     */
    public static boolean isOrderTypeMarket(final OrderInfo orderInfo) {
        final Modality modality = orderInfo.getModality();
        // MARKET(3) and MARKET_PROTECTED(12) count; MARKET_TO_LIMIT does not.
        return modality == Modality.MARKET || modality == Modality.MARKET_PROTECTED;
    }

    /**
     * Whether the order is a stop order: a stop trigger is in its trigger list, or its modality
     * is protected stop.
     */
    public static boolean isOrderTypeStop(final OrderInfo orderInfo) {
        final String triggerList = orderInfo.getTriggerList();
        // A null trigger list skips the character search and leaves only the STOP_PROTECTED
        // modality check.
        return (triggerList != null && triggerList.indexOf(TriggerType.STOP.getCharValue()) != -1)
                || orderInfo.getModality() == Modality.STOP_PROTECTED;
    }
}
