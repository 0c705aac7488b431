/*
 * Chooses, for each leg of a StrategyContext, which columns appear, which values a cell may take,
 * and the values a leg starts with. Column choice depends on the strategy group, on whether the
 * leg is active, and on whether it is the last leg of a volatility strategy. Cell options come
 * from fixed lists for side and type and from InstrumentLookup for maturity and strike. That
 * lookup uses the leg's own instrument info, so the strike list follows the maturity already set
 * on the leg. populateCell treats the row index as the leg index into the strategy.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;

public final class StrategyColumnPolicy implements ColumnPolicy
{
    private final StrategyContext strategy;

    public StrategyColumnPolicy(StrategyContext strategy, StrategyRule strategyRule)
    {
        AppUtils.requireNonNull(strategy);
        this.strategy = strategy;
    }

    private boolean isLastVolatilityLeg(int legNo)
    {
        // The last leg is the one at legCount - 1; with three legs that is leg 2.
        return isGroup(StrategyGroup.VOLATILITY) && legNo == strategy.getLegCount() - 1;
    }

    public final Column[] columnsFor(int legNo)
    {
        // FUTURE strategies always get the default list at the end, as does any active leg that is
        // not the last volatility leg. Otherwise, USER_DEFINED legs get RATIO, SIDE, MATURITY,
        // STRIKE, with TYPE added when the leg is inactive. Other groups get TYPE, RATIO,
        // MATURITY, STRIKE, SIDE. For the last volatility leg, MATURITY is dropped when the
        // maturity char is 'S'.
        if (!isGroup(StrategyGroup.FUTURE) && (!strategy.getContractAt(legNo).isLegActive() || isLastVolatilityLeg(legNo)))
            if (isGroup(StrategyGroup.USER_DEFINED))
            {
                if (strategy.getContractAt(legNo).isLegActive())
                    return (new Column[] { ColumnType.RATIO.createColumn(), ColumnType.SIDE.createColumn(), 
                            ColumnType.MATURITY.createColumn(), ColumnType.STRIKE.createColumn()
                            });
                else
                    return (new Column[] { ColumnType.RATIO.createColumn(), ColumnType.SIDE.createColumn(), 
                            ColumnType.MATURITY.createColumn(), ColumnType.STRIKE.createColumn(), 
                            ColumnType.TYPE.createColumn()
                            });
            } else
            if (!isLastVolatilityLeg(legNo))
                return (new Column[] { ColumnType.TYPE.createColumn(), ColumnType.RATIO.createColumn(), 
                        ColumnType.MATURITY.createColumn(), ColumnType.STRIKE.createColumn(), 
                        ColumnType.SIDE.createColumn()
                        });
            else

            if (strategy.getContractAt(legNo).getMaturityChar() == 'S')
                return (new Column[] { ColumnType.RATIO.createColumn(), ColumnType.STRIKE.createColumn(), 
                        ColumnType.SIDE.createColumn()
                        });
            else
                return (new Column[] { ColumnType.RATIO.createColumn(), ColumnType.MATURITY.createColumn(), 
                        ColumnType.STRIKE.createColumn(), ColumnType.SIDE.createColumn()
                        });

        // Default list: ratio, side and maturity only.
        return (new Column[] { ColumnType.RATIO.createColumn(), ColumnType.SIDE.createColumn(), 
                ColumnType.MATURITY.createColumn()
                });
    }

    private boolean isGroup(StrategyGroup group)
    {
        // Compares enum constants by identity against the strategy type's group.
        return strategy.getStrategyType().getStrategyGroup() == group;
    }

    public final StrategyContext getStrategy()
    {
        return strategy;
    }

    public final void populateCell(Object editableLegObj, int rowIndex)
    {
        // Throws ClassCastException if the object is not an EditableLeg.
        EditableLeg editableLeg = (EditableLeg) editableLegObj;
        // Maturity is set for every strategy group; the price or strike below only applies to
        // option and volatility groups.
        editableLeg.setMaturity(strategy.getContractAt(rowIndex).getLegCode());

        // Options and volatility: price for the underlying leg, strike for the others
        if (isGroup(StrategyGroup.OPTION) || isGroup(StrategyGroup.VOLATILITY))
            if (editableLeg.isUnderlyingLeg())
                editableLeg.setPrice(strategy.getTargetPrice());
            else
                editableLeg.setStrike(strategy.getContractAt(rowIndex).getLegValue());
    }

    public final String[] getOptions(Object cell, Column column)
    {
        // The cast comes before the switch, so even the SIDE case needs an EditableLeg.
        EditableLeg editableLeg = (EditableLeg) cell;
        switch (column.getType())
        {
        case SIDE:
            return (new String[] { BuySell.BS_BUY.getLongName(), BuySell.BS_SELL.getLongName() });

        case MATURITY:
            return InstrumentLookup.getMaturities(editableLeg.getSlcInstrumentInfo(), editableLeg.getFcp());

        case STRIKE:
            // Filtered by the leg's current maturity, so changing maturity changes this list.
            return InstrumentLookup.getStrikes(editableLeg.getSlcInstrumentInfo(), editableLeg.getFcp(),
                    editableLeg.getMaturity());

        case TYPE:
            // Underlying legs choose between Future and Stock. Other legs get Put and Call, or
            // only Future, depending on the check of getType() against "Future".
            if (editableLeg.isUnderlyingLeg())
                return (new String[] { "Future", "Stock" });
            return (editableLeg.getType() != "Future" ? (new String[] { "Put", "Call" })
                    : new String[] { "Future" });
        }

        // Any other column type, such as PRICE or RATIO, has no option list and ends here.
        throw new IllegalArgumentException();
    }
}
