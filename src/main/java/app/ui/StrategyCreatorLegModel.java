/*
 * Adapts the LegEditor interface to a ColumnPolicy through StrategyLegDelegate. Each call is
 * forwarded unchanged, with legs cast to EditableLeg.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.LegEditor;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;

/**
 * Leg editor for the strategy creator; delegates to a column policy.
 * @see com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext
 * 
 */
public final class StrategyCreatorLegModel extends LegEditor
{
    private final StrategyLegDelegate delegate;

    /**
     * A null policy is rejected here instead of at the first forwarded call.
     */
    public StrategyCreatorLegModel(final ColumnPolicy legTable)
    {
        AppUtils.requireNonNull(legTable);
        delegate = new StrategyLegDelegate(legTable);
    }

    @Override
    public final StrategyContext getStrategy()
    {
        return delegate.getStrategy();
    }

    @Override
    public final void refreshLeg(final WritableStrategyLeg item, final int column)
    {
        // Legs passed in must be EditableLeg instances, or the cast throws ClassCastException.
        delegate.refreshLeg((EditableLeg)item, column);
    }

    @Override
    public final String[] getCellValues(final WritableStrategyLeg leg, final Column column)
    {
        return delegate.getCellValues((EditableLeg)leg, column);
    }

    @Override
    public final Column[] getColumns(final WritableStrategyLeg strat, final int mode)
    {
        // Only the display mode matters; the leg argument is ignored.
        return delegate.getColumns(mode);
    }
}
