package com.obvevex.ostp.frontend.strategyviewer.core;

import java.util.List;

/**
 * Handles a particular aspect of a strategy cell and decides
 * what should be given as its new value.
 */
public interface CellUpdater
{
    /**
     * Updates certain part of a cell.
     * @param context <code>StrategyContext</code>
     * @param cells cells of the strategy
     * @param legIndex index of the leg
     * @param column <code>Column</code>
     */
    void updateCell(final StrategyContext context,
                    final List cells,
                    final int legIndex,
                    final Column column);
}
