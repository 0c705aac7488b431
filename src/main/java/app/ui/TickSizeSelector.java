package app.ui;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box offering the tick sizes of a strategy's legs, one entry per distinct tick size, in
 * {@link TickSize} order (decimal ticks by value, then ratio ticks).
 */
final class TickSizeSelector
{
    private final JComboBox comboBox = new JComboBox();

    public final JComboBox getComboBox()
    {
        return comboBox;
    }

    /**
     * Rebuilds the choices from the legs of the strategy (none for a null strategy) and selects
     * the given tick size, which is added to the choices when no leg has it. With a null tick
     * size the first choice, if any, is selected.
     */
    public final void populate(final StrategyOrderSet strategy, final TickSize selected)
    {
        final SortedSet<TickSize> sizes = new TreeSet<TickSize>();
        if (strategy != null)
        {
            for (int i = 0; i < strategy.getLegCount(); i++)
            {
                final Contract leg = strategy.getContractAt(i);
                if (leg != null)
                {
                    sizes.add(TickSize.fromLeg(leg));
                }
            }
        }
        if (selected != null)
        {
            sizes.add(selected);
        }
        comboBox.setModel(new DefaultComboBoxModel(sizes.toArray()));
        if (selected != null)
        {
            comboBox.setSelectedItem(selected);
        }
    }

    /** The selected tick size, 0 when nothing is selected. */
    public final double getSelectedPrice()
    {
        final TickSize tick = getSelected();
        return tick == null ? 0.0 : tick.getValue();
    }

    /** The number of decimals of the selected tick size, 0 when nothing is selected. */
    public final int getSelectedInteger()
    {
        final TickSize tick = getSelected();
        return tick == null ? 0 : tick.getScale();
    }

    /** The fraction denominator of the selected tick size, 0 when nothing is selected. */
    public final short getSelectedShort()
    {
        final TickSize tick = getSelected();
        return tick == null ? 0 : tick.getDenominator();
    }

    private TickSize getSelected()
    {
        return (TickSize) comboBox.getSelectedItem();
    }
}
