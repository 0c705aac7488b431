/*
 * Bridges the leg table format to its StrategyLegModel2 by answering the auto-price flag from the
 * model and asking the model to recalculate whenever an edited price changes.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

final class ModelLegFormat extends LegTableFormat2
{
    private StrategyLegModel2 model;
    ModelLegFormat(StrategyLegModel2 model, Column[] columns)
    {
        super(columns);
        this.model = model;
    }

    @Override
    public final boolean isAutoPriceEnabled()
    {
        return model.isAutoPriceEnabled();
    }

    @Override
    public final void onPriceChanged(double price)
    {
        // The new price is already stored on the leg by this point, so the model recalculates from
        // the legs and the argument is not needed.
        model.recalculatePrice();
    }
}
