/*
 * Declares how a strategy's leg table picks its columns per leg, lists the choices for a cell, and
 * fills a leg's cells.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

public interface ColumnPolicy
{
    public abstract Column[] columnsFor(int i);

    public abstract StrategyContext getStrategy();

    public abstract String[] getOptions(Object obj, Column column);

    public abstract void populateCell(Object obj, int i);
}
