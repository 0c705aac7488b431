/*
 * Picks the columns each leg row of the strategy table shows, fills a leg's maturity and strike
 * from the strategy's contract at that row, and supplies the choice lists for side, maturity,
 * strike and type cells. columnsFor checks the leg's enabled flag on the StrategyOrderSet first,
 * then the contract's flags, and may append a RATE column. The STRIKE options depend on the leg's
 * current maturity, which populateCell sets from the contract.
 */
package app.ui;

import static com.obvevex.ostp.frontend.strategyviewer.core.ColumnType.*;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column model for the legs of a strategy; the columns are chosen per leg index of the strategy
 */
public final class LegColumnModel implements ColumnPolicy {

    /**
     * Returned for every row whose leg is enabled in the StrategyOrderSet: side and ratio only,
     * with none of the pricing columns.
     */
    private static final Column[] basicColumns = {SIDE.createColumn(), RATIO.createColumn()};

    private static final Column[] futureColumns =
            {SIDE.createColumn(), RATIO.createColumn(), COEFFICIENT.createColumn(),
                    OFFSET1.createColumn(), OFFSET2.createColumn(), COMBO_QUANTITY.createColumn(),
                    CONSIDERATION.createColumn()};

    private static final Column[] optionColumns =
              {SIDE.createColumn(), RATIO.createColumn(), MATURITY.createColumn(), COEFFICIENT.createColumn(), OFFSET1.createColumn(),
                      OFFSET2.createColumn(), COMBO_QUANTITY.createColumn(), CONSIDERATION.createColumn()};

    private static final Column[] optionDetailColumns =
            {SIDE.createColumn(), RATIO.createColumn(), TYPE.createColumn(), MATURITY.createColumn(), STRIKE.createColumn(), COEFFICIENT.createColumn(), OFFSET1.createColumn(),
                    OFFSET2.createColumn(), COMBO_QUANTITY.createColumn(), CONSIDERATION.createColumn()};
    /**
     * The current strategy
     */
    private final StrategyContext strategy;
    /**
     * Optional panel that supplies the quote currency; when it is null, columnsFor never appends
     * the RATE column.
     */
    private final FxStrategyPanel underlying;

    /**
     * Constructs a model for the given strategy
     *
     */
    public LegColumnModel(FxStrategyPanel underlyingComp, StrategyContext strategy) {
        super();
        // Only the strategy is checked here; every method dereferences it, and columnsFor also
        // casts it to StrategyOrderSet.
        AppUtils.requireNonNull((Object) strategy);
        this.strategy = strategy;
        this.underlying = underlyingComp;

    }

    private Contract getContract(int index){
        return strategy.getContractAt(index);
    }
    /**
     * Returns column model for the given row index
     *
     * @param row The row index
     * @return The array of columns
     */
    @Override
    public final Column[] columnsFor(final int row) {
        Contract c = getContract(row);
        StrategyOrderSet strat = ((StrategyOrderSet) strategy);
        // The enabled check comes before any contract flag, so an enabled leg gets the two basic
        // columns whatever its contract is; StrategyViewModel.createLeg stores this same flag as
        // the leg's hidden field.
        if (strat.isLegEnabled(row)) {
            return basicColumns;
        }
        Column[] columns;
        // Flags are tested in this order and the first match wins, so a contract that is both a
        // spread leg and active gets the spread layout; a locked contract yields null, and one
        // with none of the four flags throws.
        if (c.isSpreadLeg()) {
            columns = futureColumns;
        } else if (c.isLegActive()) {
            columns =  optionColumns;
        } else if (c.isSelected()){ //selected
            columns =  optionDetailColumns;
        } else if(c.isLocked()){
            return null;
        } else {
            throw new IllegalStateException("Contract should be Option or Future");
        }
        int index = row;
        StrategyOrderSet set = strat;
        // Example: a quote currency of "EUR" and a leg name of "USD" gives the chosen layout plus
        // RATE at the end; a blank leg name, or "EUR", leaves the layout unchanged.
        if (underlying != null && Values.isNotBlank(set.getLegDbName(index)) && !underlying.getQuoteCurrency().equals(set.getLegDbName(index))) {
            // The static arrays are shared by every row, so RATE goes into a fresh copy rather
            // than into the array itself.
            List<Column> colls = new ArrayList<>(Arrays.asList(columns));
            colls.add(RATE.createColumn());
            return colls.toArray(new Column[0]);
        }
        return columns;
    }

    /**
     * Returns the strategy
     *
     * @return The strategy
     */
    @Override
    public final StrategyContext getStrategy() {
        return strategy;
    }

    /**
     * Populates the given value source from the contract at the given row
     *
     * @param source The value source
     * @param row The row index
     */
    @Override
    public final void populateCell(final Object source, final int row) {
        EditableLeg fw = (EditableLeg) source;
        int index = row;
        EditableLeg leg = fw;
        int index2 = index;
        Contract contract;
        leg.setMaturity(
                (contract = this.strategy.getContractAt(index2)) instanceof ContractStrategy
                        ? contract.getShortLabel()
                        : contract.getLegCode());
        // Only selected contracts, which get the detail layout with its STRIKE column, have their
        // strike filled from the contract's leg value.
        if (this.getContract(index).isSelected()) {
            int index3 = index;
            leg.setStrike(this.strategy.getContractAt(index3).getLegValue());
        }
    }

    /**
     * Returns options for the given column
     *
     * @param column The column
     * @return The options
     */
    @Override
    public final String[] getOptions(final Object source, final Column column) {
        EditableLeg fw = (EditableLeg) source;
        Column column1 = column;
        EditableLeg fw1 = fw;
        switch (column1.getType()) {
            case SIDE:
                return new String[] { BuySell.BS_BUY.getLongName(), BuySell.BS_SELL.getLongName() };
            case MATURITY:
                return ContractFinder.getMaturities(fw1.getSlcInstrumentInfo(), fw1.getFcp());
            case STRIKE:
                // Strikes are narrowed by the leg's current maturity, so they follow whatever
                // maturity populateCell or an edit last put there.
                return ContractFinder.getStrikes(fw1.getSlcInstrumentInfo(), fw1.getFcp(), fw1.getMaturity());
            case TYPE:
                return new String[] { "Put", "Call" };
            default:
                throw new IllegalArgumentException();
        }
    }
}
