/*
 * Resolves the display value of each execution column for a group of one or more fills. When given
 * more than one fill, the constructor runs extractValue for every multi-value column of every fill
 * and keeps the distinct results per column in valuesByColumn. getValue then reports null, the
 * single shared value, or the marker "{...}" when fills differ. With exactly one fill nothing is
 * precomputed, and getValue reads that fill directly through extractValue, which maps each column
 * to a field of the fill, its order node, or a domain lookup.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.LiquidityFlagDomain;
import com.obvevex.ostp.clientserver.datamodel.types.LiquidityTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.TradeTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.TransactionFlagType;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ColumnValues {

    /**
     * Requires a non-empty array via AppUtils.requireNonEmptyArray and keeps the array by
     * reference. Values are collected only for two or more fills, so a single-fill instance keeps
     * an empty map.
     */
    public ColumnValues(FillView[] fills) {
        AppUtils.requireNonEmptyArray(fills);
        this.fills = fills;
        if(hasMultipleFills()) {
            for(FillView fillView : fills) {
                for(ExecutionColumn column : ExecutionColumn.values()) {
                    if(column.isMulti()) {
                        Object value = extractValue(column, fillView);
                        if(value != null || column.isMulti()) {
                            // A set is created the first time its column yields a value, so there
                            // is one set per multi column.
                            Set values = (Set)valuesByColumn.get(column);
                            if(values == null) {
                                values = new HashSet();
                                valuesByColumn.put(column, values);
                            }
                            // Null results are added too, and HashSet accepts null, so getValue
                            // can tell fills that are all null (set {null}, size 1, shown as null)
                            // from a mix such as {null, "A"}, shown as "{...}".
                            values.add(value);
                        }
                    }
                }
            }
        }
    }

    private boolean hasMultipleFills() {
        return fills.length > 1;
    }

    /**
     * For several fills the answer comes from the precomputed set: a set that Values.isNotEmpty
     * rejects gives null, two or more distinct values give "{...}", and exactly one gives that
     * value. For example, three fills all with account "X" give "X". A non-multi column has no
     * collected set here.
     */
    public Object getValue(ExecutionColumn column) {
        Object value;
        if(hasMultipleFills()) {
            final Set values = (Set)valuesByColumn.get(column);
            if(!Values.isNotEmpty(values)){
                value = null;
            } else if(values.size() > 1) {
                // fills disagree on this column
                value = "{...}";
            } else {
                value = values.toArray()[0];
            }
        } else {
            // With one fill, every column, multi or not, is read on demand from fills[0].
            value = extractValue(column, fills[0]);
        }
        return value;
    }

    /**
     * Static, so it needs no ColumnValues instance. A fill without an order node yields null for
     * every column, including columns read only from the FillInfo. A column not listed below
     * raises IllegalArgumentException.
     */
    public static Object extractValue(ExecutionColumn column, FillView fill) {
        final OrderNode order = fill.getOrder();
        if (order == null) {
            return null;
        }
        final OrderInfo orderInfo = order.getOrderInfo();
        final FillInfo fillInfo = fill.getFillInfo();
        Object value;
        switch(column) {
            case ALLOC_ACCOUNT:
                value = orderInfo.allocAccountId;
                break;
            case ALLOC_CLIENT:
                value = orderInfo.allocClientId;
                break;
            case TR_ACCOUNT:
                value = orderInfo.accountId;
                break;
            case ACCOUNT:
                value = order.getAccount();
                break;
            case ORDER_SHORT:
                value = order.getDisplayText();
                break;
            case ORDER_FULL:
                value = order.getLabel();
                break;
            case CLIENT:
                value = order.getInstitution();
                break;
            case ACCOUNTALIAS:
            	// Looks up the exchange registered under the order's account in the context's
            	// registry and shows its currency; an unknown account gives null.
            	ClearingExchange account = ContextHolder.getContext().getExchangeRegistry().getExchange(order.getAccount());
                value = account == null ? null : account.getCurrency();
                break;
            case STATUS:
                // Status comes from the order found for the fill through findOrder, not from the
                // order node above; when none is found the text is "???".
                value = fill.findOrder().map(LegRow::getStatusText).orElse("???");
                break;
            case DATE:
                value = fillInfo.getExecutionDate();
                break;
            case TIME:
                value = fill.getExecutionTime();
                break;
            case EXECID:
                value = fillInfo.getExecId();
                break;
            case SECONDEXECID:
                value = fillInfo.getSecondExecId();
                break;
            case TON:
                value = fillInfo.getTon();
                break;
            case TRADER:
                value = order.getOriginator();
                break;
            case CHANGE_TRADER:
                value = fillInfo.getChangeTrader();
                break;
            case OPENCLOSE:
                value = ClearingKeys.getInstance().getClearingFieldName(PlaceNegoKey.CLEARING_POSTING_MODE,
                        orderInfo.openCloseInd);
                break;
            case SPECIAL:
                value = order.getSpecial();
                break;
            case HUB:
                value = AppUtils.extractHubName(orderInfo.hubRef);
                break;
            case SERVICE_NAME:
                value = AppUtils.extractHubSuffix(orderInfo.hubRef);
                break;
            case DESK:
                value = order.getDesk();
                break;
            case CLIENT_EXECUTION_TYPE:
                // Lookup fallbacks differ: trade type falls back to "???"; the decision-maker,
                // waiver, liquidity and post-trade lookups fall back to an empty string; this
                // lookup passes no fallback.
                value = TradeTypeField.getInstance().lookupName(fillInfo.getClientExecutionType());
                break;
            case TRADE_TYPE:
                value = TradeTypeDomain.getInstance().lookupName(fillInfo.getTradeType(), "???");
                break;
            case AGREEMENT_DATE:
                value = fillInfo.getOtcAgreementDate();
                break;
            case AGREEMENT_TIME:
                value = fillInfo.getOtcAgreementTime();
                break;
            case COUNTERPARTY:
                value = fillInfo.getCounterpartMember();
                break;
            case NOTE:
                value = fillInfo.getCommandNote();
                break;
            case EXECUTION_DECISION_MAKER_TYPE:
                value = OrderOriginField.getInstance().lookupName(fillInfo.getExecDecisionMakerType(), "");
                break;
            case EXECUTION_DECISION_MAKER_ID:
                value = fillInfo.getExecDecisionMakerId();
                break;
            case WAIVER_INDICATOR:
                value = LiquidityTypeField.getInstance().lookupName(fillInfo.getWaiverIndicator(),"");
                break;
            case TRADE_LIQUIDITY_INDICATOR:
                value = LiquidityFlagDomain.getInstance().lookupName(fillInfo.getTradeLiquidityIndicator(),"");
                break;
            case EXEC_FIRM:
                value = fillInfo.getExecFirm();
                break;
            case OTC_POST_TRADE_INDICATOR:
                value = TransactionFlagType.getInstance().lookupName(fillInfo.getOTCPostTradeIndicator(),"");
                break;
            default:
                throw new IllegalArgumentException("invalid column: " + column);
        }
        return value;
    }

    /**
     * Distinct values per multi column, written only by the constructor; raw types with
     * ExecutionColumn keys and Set values.
     */
    private final Map valuesByColumn = new HashMap();
    private final FillView[] fills;
}
