/*
 * Thin forwarder from leg-editor calls to a ColumnPolicy. Columns come from columnsFor, cell
 * refreshes go to populateCell and selectable values come from getOptions.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

/**
 * Forwards leg display requests to a column policy.
 * 
 */
public final class StrategyLegDelegate
{
    private final ColumnPolicy legTable;

    /**
     * create a new table delegate
     */
    public StrategyLegDelegate(final ColumnPolicy table)
    {
        // There is no null check here; StrategyCreatorLegModel checks before constructing.
        legTable = table;
    }

    public final Column[] getColumns(final int displayMode)
    {
        return legTable.columnsFor(displayMode);
    }

    public final void refreshLeg(final EditableLeg leg, final int column)
    {
        legTable.populateCell(leg, column);
    }

    public final StrategyContext getStrategy()
    {
        return legTable.getStrategy();
    }

    public final String[] getCellValues(final EditableLeg leg, final Column column)
    {
        return legTable.getOptions(leg, column);
    }
}
