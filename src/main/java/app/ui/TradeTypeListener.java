package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener to respond to changes on the 'tradeType' combo box.
 */
final class TradeTypeListener implements ActionListener
{
    private ComboCreatorPanel panel;
    private StrategyFormPanel form;

    /**
     * Creates a new trade type listener.
     *
     * @param form the strategy form panel which contains the combo box
     * @param panel the ComboCreatorPanel containing the leg table
     */
    TradeTypeListener(final StrategyFormPanel form, final ComboCreatorPanel panel)
    {
        this.form = form;
        this.panel = panel;
    }

    /**
     * Pushes the new trade type into the current strategy and rebuilds the tick size choices; with
     * no current strategy the change only stays in the combo.
     */
    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        final StrategyViewModel model = form.legs.getStrategy();
        final StrategyOrderSet strategy = (StrategyOrderSet) model.getStrategyContext();
        if (strategy != null)
        {
            strategy.setStrategyType(form.getTradeType());
            panel.getTickSizePanel().setTickSize(model.buildStrategy());
        }
    }
}
