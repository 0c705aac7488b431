/*
 * Builds one fill-table row from a group of fills, taking side and instrument from the first fill.
 * The constructor fixes every figure once. With a single fill it copies that fill's lots, price,
 * times and OTC and regulatory fields. With several fills it sums lots and notional, derives a
 * volume-weighted average price, and takes date and time from the fill with the latest change
 * timestamp. getValue answers instrument and aggregate columns itself and passes other multi-value
 * columns to ColumnValues; getDisplayValue, getColumnValue and compareColumn build on it for
 * display and sorting.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.LiquidityFlagDomain;
import com.obvevex.ostp.clientserver.datamodel.types.LiquidityTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.TransactionFlagType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.swing.tree.AbstractTreeNode;
import com.obvevex.ostp.swing.tree.ComparableRow;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class OrderRow extends AbstractTreeNode {

    /**
     * Requires a non-empty list and copies it into an array, so later changes to the list do not
     * alter the row. The context panel is only stored and returned by getContext.
     */
    public OrderRow(List fills, FillTablePanel context) {
        super(new Object());
        AppUtils.requireNonEmptyCollection(fills);

        this.fills = ((FillView[])fills.toArray(new FillView[fills.size()]));
        fillCount = this.fills.length;
        firstFill = this.fills[0];
        instrument = firstFill.getOwner();
        columnValues = new ColumnValues(this.fills);
        this.context = context;
        if(this.fills.length == 1) {
            quantity = firstFill.getLots();
            averagePrice = firstFill.getPrice2();
            // Notional is lots times price as a BigDecimal; for example, 10 lots at 101.5 give
            // 1015.0.
            notional = BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(averagePrice));
            // The OTC, note and regulatory fields are set only in this branch; for several fills
            // they keep their defaults, null or 0, and getValue returns those defaults or their
            // lookups.
            counterpartMember = firstFill.getFillInfo().getCounterpartMember();
            agreementDate = firstFill.getFillInfo().getOtcAgreementDate();
            agreementTime = firstFill.getFillInfo().getOtcAgreementTime();
            note = firstFill.getFillInfo().getCommandNote();
            execDecisionMakerType = firstFill.getFillInfo().getExecDecisionMakerType();
            execDecisionMakerId = firstFill.getFillInfo().getExecDecisionMakerId();
            waiverIndicator = firstFill.getFillInfo().getWaiverIndicator();
            tradeLiquidityIndicator = firstFill.getFillInfo().getTradeLiquidityIndicator();
            execFirm = firstFill.getFillInfo().getExecFirm();
            otcPostTradeIndicator = firstFill.getFillInfo().getOTCPostTradeIndicator();
            time = firstFill.getExecutionTime();
            date = firstFill.getFillInfo().getExecutionDate();
            lastChangeTimestamp = firstFill.getFillInfo().getChangeTimestamp();
            order = firstFill.getOrder();
        } else {
            int totalQuantity = 0;
            BigDecimal totalNotional = BigDecimal.ZERO;
            String maxTime = null;
            String maxDate = null;
            Date maxChangeDate = null;
            OrderNode commonOrder = firstFill.getOrder();
            for(FillView fill : this.fills) {
                totalQuantity += fill.getLots();
                // Each fill adds lots times price; for example, 10 at 100 and 30 at 102 give 1000
                // + 3060 = 4060 over 40 lots.
                totalNotional = totalNotional.add(BigDecimal.valueOf(fill.getLots()).multiply(BigDecimal.valueOf(fill.getPrice2())));
                Date changeTimestamp = fill.getFillInfo().getChangeTimestamp();
                // The first fill always seeds the maximum, and while the maximum is still null
                // every next fill replaces it. After that, a fill replaces it only when
                // compareNullable returns 1 against the current maximum. Date and time move with
                // the timestamp, so all three come from the same fill.
                if(maxChangeDate == null ||AppUtils.compareNullable(changeTimestamp, maxChangeDate ) == 1) {
                    maxChangeDate = changeTimestamp;
                    maxTime = fill.getExecutionTime();
                    maxDate = fill.getFillInfo().getExecutionDate();
                }
                // The common order survives only if every fill, the first included, has an order
                // node and the same order id as the first fill; otherwise order is null.
                if(fill.getOrder() == null || !Values.equalsNullSafe(firstFill.getOrderId(), fill.getOrderId())) {
                    commonOrder = null;
                }
            }
            order = commonOrder;

            quantity = totalQuantity;
            final boolean divisible = totalQuantity != 0;
            // DECIMAL64 bounds the quotient to 16 digits, so a non-terminating result does not
            // throw; the example above gives 4060 / 40 = 101.5. A zero total quantity yields 0
            // instead of dividing by zero.
            averagePrice = divisible ? totalNotional.divide(BigDecimal.valueOf(totalQuantity), MathContext.DECIMAL64).doubleValue() : 0;
            notional = totalNotional;
            time = maxTime;
            date = maxDate;
            lastChangeTimestamp = maxChangeDate;
        }
    }

    /**
     * Maps the index to an ExecutionColumn and answers instrument columns from the first fill's
     * owner and aggregate columns from the constructor fields. Any other multi-value column goes
     * through ColumnValues, and a column in none of these groups throws IllegalArgumentException.
     */
    public Object getValue(int column) {
        final ExecutionColumn executionColumn = ExecutionColumn.of(column);
        switch(executionColumn) {
            case CONTRACTNAME:
                return instrument.getDisplayName();
            case INSTRUMENTCODE:
                return instrument.getNameLabel();
            case GLID:
                return instrument.getLegFlagAlt();
            case EXCHANGE:
                return instrument.getLegName();
            case INSTRUMENT:
                return instrument.getCodeLabel();
            case SHORTMATURITY:
                return instrument.getShortLabel();
            case MATURITY:
                return instrument.getLongLabel();
            case SYMBOL:
                return instrument.getLegFlag();
            case STOCKNAME:
                return instrument.getLegDescription();
            case STRIKE:
                return instrument.getDetailLabel();
            case CTYPE:
                return instrument.getCode();
            case CTYPEDESC:
                return instrument.getDescription();
            case BUYSELL:
                return firstFill.getBuySell().getShortName();
            case FILLED_VOLUME:
                return quantity;
            case PRICE:
                // Both price columns format the same average price with the instrument's
                // converter, so a single-fill row shows that fill's own price.
                return Config.getPriceConverter().formatDouble(instrument, averagePrice);
            case PRICE2:
                return Config.getPriceConverter().formatDouble(instrument, averagePrice);
            case CLIPS:
                // Number of fills grouped in this row.
                return fillCount;
            case DATE:
                return date;
            case TIME:
                return time;
            case AGREEMENT_DATE:
                return agreementDate;
            case AGREEMENT_TIME:
                return agreementTime;
            case COUNTERPARTY:
                return counterpartMember;
            case NOTE:
                return note;
            case EXEC_FIRM:
                return execFirm;
            case EXECUTION_DECISION_MAKER_TYPE:
                return OrderOriginField.getInstance().lookupName(execDecisionMakerType);
            case EXECUTION_DECISION_MAKER_ID:
                return execDecisionMakerId;
            case TRADE_LIQUIDITY_INDICATOR:
                return LiquidityFlagDomain.getInstance().lookupName(tradeLiquidityIndicator);
            case WAIVER_INDICATOR:
                return LiquidityTypeField.getInstance().lookupName(waiverIndicator);
            case OTC_POST_TRADE_INDICATOR:
                return TransactionFlagType.getInstance().lookupName(otcPostTradeIndicator);
            default: {
                if(executionColumn.isMulti()) {
                    return columnValues.getValue(executionColumn);
                } else {
                    throw new IllegalArgumentException("not multi value: " + column + "/" + executionColumn);
                }
            }
        }
    }

    /**
     * Buy/sell shows the capitalised name here, while getValue returns the short name. A null
     * value stays null rather than becoming the text "null".
     */
    public String getDisplayValue(int column) {
        final ExecutionColumn executionColumn = ExecutionColumn.of(column);
        String display;
        switch(executionColumn){
            case BUYSELL:
                display = firstFill.getBuySell().getCapitalisedName();
                break;
            default:
                Object value = getValue(column);
                display = value == null ? null : String.valueOf(value);
        }
        return display;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public BigDecimal getNotional() {
        return notional;
    }

    public BuySell getSide() {
        return firstFill.getBuySell();
    }

    /**
     * Same contract as the instrument field, since both come from the first fill's owner.
     */
    public Contract getInstrument() {
        return firstFill.getOwner();
    }

    public OrderNode getOrder() {
        return order;
    }

    public List getFills() {
        return Arrays.asList(fills);
    }

    @Override
    public Object getColumnValue(int column) {
        return getValue(column);
    }

    @Override
    public int compareColumn(ComparableRow other, int column) {
        final ExecutionColumn executionColumn = ExecutionColumn.of(column);
        final OrderRow otherRow = ((OrderRow)other);
        Object lhs;
        Object rhs;
        switch(executionColumn) {
            case PRICE:
            case PRICE2:
                lhs = averagePrice;
                rhs = otherRow.averagePrice;
                break;
            case DATE:
            case TIME:
                lhs = lastChangeTimestamp;
                rhs = otherRow.lastChangeTimestamp;
                break;
            case ORDER_FULL:
            case ORDER_SHORT:
                return orderComparator.compareOrders(order, otherRow.order);
            default:
                lhs = getValue(column);
                rhs = other.getColumnValue(column);
                break;
        }
        return AppUtils.compareObjects(lhs, rhs);
    }

    /**
     * Adds one exec id per fill to the caller's collection, in fill order.
     */
    public void collectExecIds(Collection result) {
        for(FillView fill : fills) {
            result.add(fill.getFillInfo().getExecId());
        }
    }

    public FillView getFirstFill() {
        return firstFill;
    }

    /**
     * Returns the leg number of the order's leg for this row's GL contract; this needs a non-null
     * order, which a row whose fills come from different orders does not have.
     */
    public int getPricePrecision() {
        return order.getLegByContract(instrument.getGlContract()).getLegNo();
    }

    public FillTablePanel getContext() {
        return context;
    }

    private final FillView[] fills;
    private final int fillCount;
    private final Contract instrument;
    private final FillView firstFill;
    private final int quantity;
    private final double averagePrice;
    private final BigDecimal notional;
    private final String time;
    private final String date;
    private final Date lastChangeTimestamp;
    private final OrderNode order;
    private final ColumnValues columnValues;
    private final FillTablePanel context;
    /**
     * Set only for single-fill rows, as are the fields below.
     */
    private String counterpartMember;
    private String agreementDate;
    private String agreementTime;
    private String note;
    private int execDecisionMakerType;
    private String execDecisionMakerId;
    private int waiverIndicator;
    private int tradeLiquidityIndicator;
    private String execFirm;
    private int otcPostTradeIndicator;

    /**
     * One comparator shared by every row for the order columns.
     */
    private static OrderComparator orderComparator = new OrderComparator();
}
