package app.ui;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevel;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

/**
 * A class to allow the selection of Tick Size across multiple strategy legs.
 * Uses {@link TickSizeSelector} to handle the tick size combo box component.
 */
public final class TickSizePanel extends JPanel implements StrategyListener
{
    private static final long serialVersionUID = 1L;

    private final JComboBox roundingCombo;
    private final TickSizeSelector tickSizeInput = new TickSizeSelector();

    public TickSizePanel()
    {
        add(new JLabel("Tick size"));
        add(tickSizeInput.getComboBox());

        // the rounding
        roundingCombo = new JComboBox(AggressivenessLevel.values());
        roundingCombo.setName("COMBO_CREATOR_ROUNDING");
        add(roundingCombo);
    }

    public final double getTickValue()
    {
        return tickSizeInput.getSelectedPrice();
    }

    public final int getTickMultiplier()
    {
        return tickSizeInput.getSelectedInteger();
    }

    public final short getTickDecimals()
    {
        return tickSizeInput.getSelectedShort();
    }

    /**
     * Throws a NullPointerException if nothing is selected in the rounding combo.
     */
    public final int getRoundingCode()
    {
        return ((AggressivenessLevel) roundingCombo.getSelectedItem()).getIntValue();
    }

    /**
     * Populates the tick size selection and selects the rounding.
     *
     * @param strategy the strategy backing the tick size selection
     * @param ticksize the tick size to show
     * @param rounding the rounding to select
     */
    public final void setTickSize(final StrategyOrderSet strategy,
            final TickSize ticksize, final AggressivenessLevel rounding)
    {
        tickSizeInput.populate(strategy, ticksize);
        roundingCombo.setSelectedItem(rounding);
    }

    /**
     * This method serves as a wrapper for the method {@link #setTickSize(StrategyOrderSet, TickSize,
     * AggressivenessLevel)} where only the strategy is to be set.
     *
     * @param strat
     *           the strategy currently backing the ViewModel
     */
    public final void setTickSize(final StrategyOrderSet strat)
    {
        // Only the choices are rebuilt; the rounding selection is left as it is.
        tickSizeInput.populate(strat, null);
    }

    /**
     * Reset the inputs to a default state.
     */
    public final void reset()
    {
        // Selects the DEFAULT rounding, then repopulates with no strategy; the second populate
        // call repeats the one setTickSize already makes.
        setTickSize(null, null, AggressivenessLevel.DEFAULT);
        tickSizeInput.populate(null, null);
    }

    @Override
    public final void onAdd(final StrategyContext context)
    {
        // Assumes the context passed to listeners is a StrategyOrderSet; anything else throws a
        // ClassCastException.
        tickSizeInput.populate((StrategyOrderSet) context, null);
    }

    @Override
    public final void onRemove(final StrategyContext context)
    {
        tickSizeInput.populate((StrategyOrderSet) context, null);
    }

    /**
     * Sets the enabled state of all controls in the panel
     *
     * @param enabled the enabled state
     */
    public final void setControlsEnabled(final boolean enabled)
    {
        roundingCombo.setEnabled(enabled);
        tickSizeInput.getComboBox().setEnabled(enabled);
    }
}
