package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * The table model for a view of the legs in an order or strategy.
 *
 */
public abstract class LegTableModel3
{
    // Table Format
    protected LegTableModel4 columnSet;
    // Table List
    protected EventList legs;
    /**
     * Null until setStrategy runs and again after reset; updateColumn reads it for the MATURITY,
     * PRICE, EXCHANGE and COEFFICIENT columns, so updating visibility with no strategy set will
     * fail.
     */
    protected ContractStrategy strategy;

    /**
     * The constructor calls the overridable createColumnSet and createLegList, so subclass
     * versions run before subclass fields are initialised and must not rely on them.
     */
    protected LegTableModel3()
    {
        columnSet = createColumnSet();
        legs = createLegList();
    }

    /**
     * Configures the columns for this table model.
     *
     */
    public void configureColumns()
    {
        // Reads getColumns, which a subclass may build fresh on each call, so these settings land
        // on new Column objects rather than on the rows held by columnSet.
        for (Column column : getColumns())
            switch (column.getType())
            {
            case SYMBOL: // hidden columns
            case INSTRUMENT_CODE:
            case STOCK_NAME:
                column.setVisible(false);
                break;

            case INSTRUMENT_NAME: // read-only columns
            case MATURITY:
            case TYPE:
            case SIDE:
            case PRICE:
                column.setChangeable(false);
                break;
            }
    }

    protected EventList createLegList()
    {
        // Wraps the list so that single reads and writes from several threads take its lock.
        return GlazedLists.threadSafeList(new BasicEventList());
    }

    public final TableFormat getTableFormat()
    {
            return columnSet.getTableFormat();
    }

    public void reset()
    {
        // Clears the legs but leaves each column's visibility as the last strategy set it.
        // updateColumn reads the strategy, so it must not run until a new one is set.
        legs.clear();
        strategy = null;
    }

    public void setStrategy(ContractStrategy strategy)
    {
        // Leaves the current strategy and legs untouched when the argument is null.
        AppUtils.requireNonNull(strategy);
        // The strategy is stored before the legs are cleared and rebuilt, so a list listener that
        // calls getStrategy during the rebuild already sees the new one.
        this.strategy = strategy;
        legs.clear();

        for (int legNo = 0; legNo < this.strategy.getLegCount(); ++legNo)
        {
            // The last leg of a volatility strategy takes the underlying ratio and price; every
            // other leg takes its own leg ratio and the contract's leg value as price.
            final StrategyLeg leg = createLeg(legNo, this.strategy.getStrategyType(), this.strategy.getLegAt(legNo),
                    this.strategy.getLegBuySell(getDefaultSide(), legNo), isVolatilityLeg(this.strategy, legNo) ? this.strategy
                            .getRatio() : this.strategy.getSide(legNo), isVolatilityLeg(this.strategy, legNo) ? this.strategy.getUnderlyingPrice()
                            : this.strategy.getLegAt(legNo).getLegValue());
            // Each add is a separate list change, so listeners see the legs arrive one by one
            // while column visibility still reflects the previous strategy.
            legs.add(leg);
        }
        // Runs after every leg is added, because several column rules scan the new legs.
        updateColumnVisibility();
    }

    // True for the last leg of a volatility strategy
    private static boolean isVolatilityLeg(ContractStrategy strategy, int legNo)
    {
        // For a strategy with 3 legs only index 2 matches, and only when the trade type is
        // volatility.
        return TradeType.isVolatility(strategy.getStrategyType()) && legNo == strategy.getLegCount() - 1;
    }

    /**
     * setStrategy derives every leg's side from this value. A subclass may return another side.
     */
    public BuySell getDefaultSide()
    {
        return BuySell.BS_BUY;
    }

    public final EventList getLegs()
    {
        return legs;
    }

    public boolean isEnabled()
    {
        return true;
    }

    /**
     * Works on the column set's own rows rather than on getColumns, so the change reaches the
     * columns the table actually shows.
     */
    protected final void updateColumnVisibility()
    {
        // The unchecked cast assumes every row in the column set is a Column.
        for (Column column : (List<Column>) columnSet.getRows())
            updateColumn(column);
    }

    protected void updateColumn(Column column)
    {
        switch (column.getType())
        {
        // SYMBOL, INSTRUMENT_CODE, STOCK_NAME, TYPE and SIDE keep whatever visibility they already
        // have.
        case SYMBOL:
            break;

        case INSTRUMENT_CODE:
            break;

        case STOCK_NAME:
            break;

        case INSTRUMENT_NAME:
            boolean different = false;
            // Compares each pair of legs once and stops at the first pair whose instrument names
            // differ; with fewer than two legs the column stays hidden.
            for (int legNo = 0; !different && legNo < legs.size(); ++legNo)
                for (int legNo2 = legNo + 1; legNo2 < legs.size(); ++legNo2)
                {
                    final StrategyLeg leg1 = (StrategyLeg) legs.get(legNo);
                    final StrategyLeg leg2 = (StrategyLeg) legs.get(legNo2);
                    // Throws if the earlier leg of a pair has a null instrument name.
                    if (!leg1.getInstrumentName().equals(leg2.getInstrumentName()))
                    {
                        different = true;
                        break;
                    }
                }
            column.setVisible(different);
            break;

        case MATURITY:
            // Shown only when the strategy has a non-blank leg code.
            column.setVisible(Values.isNotBlank(strategy.getLegCode()));
            break;

        case TYPE:
            break;

        case SIDE:
            break;

        case PRICE:
            // Shown only for volatility strategies, whose last leg carries the underlying price.
            if (TradeType.isVolatility(strategy.getStrategyType()))
                column.setVisible(true);
            else
                column.setVisible(false);
            break;

        case EXCHANGE:
            column.setVisible(strategy.isPackLeg());
            break;

        case COEFFICIENT:
            column.setVisible(!UnitCoefficientCheck.forInstrument(strategy).isAllUnit());
            break;

        case STRIKE:
            boolean foundStrike = false;
            // Shown once any leg has a selected contract, otherwise hidden.
            for (StrategyLeg leg : (EventList<StrategyLeg>) legs)
                if (leg.getContract().isSelected())
                {
                    column.setVisible(true);
                    foundStrike = true;
                    break;
                }
            if (!foundStrike)
                column.setVisible(false);
            break;

        case RATIO:
            boolean foundRatio = false;
            for (StrategyLeg leg : (EventList<StrategyLeg>) legs)
                if (leg.getRatio() != 1.0)
                {
                    column.setVisible(true);
                    foundRatio = true;
                    break;
                }
            if (!foundRatio)
                column.setVisible(false);
            break;
        }
    }

    protected abstract StrategyLeg createLeg(int legNo, TradeType tradeType, Contract contract, BuySell side,
            double price, double ratio);

    protected abstract LegTableModel4 createColumnSet();

    public abstract Column[] getColumns();

    public boolean isLocked()
    {
        return false;
    }

    public final int[] getColumnWidths()
    {
        Column[] columns;
        // Widths come out in the same order as the column set rows, one per row.
        int[] widths = new int[(columns = (Column[]) columnSet.getRows().toArray(new Column[0])).length];
        for (int columnNo = 0; columnNo < columns.length; ++columnNo)
        {
            final Column column = columns[columnNo];
            widths[columnNo] = getColumnWidth(column);
        }
        return widths;
    }

    protected int getColumnWidth(Column column)
    {
        // Any type not listed, such as PRICE, STRIKE, EXCHANGE or COEFFICIENT, gets 50.
        switch (column.getType())
        {
        case SYMBOL:
            return 100;

        case INSTRUMENT_CODE:
            return 90;

        case INSTRUMENT_NAME:
            return 150;

        case SIDE:
        case RATIO:
            return 38;

        case TYPE:
            return 50;

        case STOCK_NAME:
        case MATURITY:
            return 70;

        case QUANTITY:
            return 65;

        default:
            return 50;
        }
    }

    public final TableColumnModel getColumnModel()
    {
        return columnSet.getColumnModel();
    }

    public ContractStrategy getStrategy()
    {
        return strategy;
    }

    public final Column findColumn(ColumnType columnType)
    {
        // When several rows share a type, the first one in row order wins.
        for (Column column : (List<Column>) columnSet.getRows())
            if (column.getType() == columnType)
                return column;

        // Null when no row has this column type.
        return null;
    }

    public final List sortLegs(List legs2)
    {
        // Passes the model's own legs together with the given list, so the result depends on what
        // the model currently holds.
        return StrategyRuleBuilder.getInstance().toLegRules(legs, legs2);
    }
}
