/*
 * Adapts a ColumnPolicy to the LegEditor contract: each abstract LegEditor method forwards to one
 * policy method, so the policy alone decides columns, cell options and leg refreshes. The editor
 * holds no state of its own beyond the policy.
 */
package com.obvevex.ostp.frontend.strategyviewer.core;

import app.ui.AppUtils;
import app.ui.ColumnPolicy;
import app.ui.EditableLeg;

/**
 * <code>LegEditor</code> that delegates to a <code>ColumnPolicy</code>.
 */
public final class DelegatingLegEditor extends LegEditor
{
    private final ColumnPolicy delegate;
    /**
     * Constructor.
     * @param p <code>ColumnPolicy</code>
     */
    public DelegatingLegEditor(final ColumnPolicy p)
    {
        super();
        AppUtils.requireNonNull(p);
        delegate = p;
    }

    @Override
    public final StrategyContext getStrategy()
    {
        return delegate.getStrategy();
    }
    
    @Override
    public final void refreshLeg(final WritableStrategyLeg value,
                                 final int legIndex)
    {
        // The leg is cast to EditableLeg, so a leg of any other runtime type throws
        // ClassCastException here and in getCellValues.
        delegate.populateCell((EditableLeg)value, legIndex);
    }
    
    @Override
    public final String[] getCellValues(final WritableStrategyLeg leg,
                                        final Column column)
    {
        return delegate.getOptions((EditableLeg)leg, column);
    }
    
    @Override
    public final Column[] getColumns(final WritableStrategyLeg leg,
                                     final int legIndex)
    {
        // Only the leg index reaches the policy; the leg object itself is ignored when choosing
        // its columns.
        return delegate.columnsFor(legIndex); 
    }
}
