package com.obvevex.ostp.frontend.strategyviewer.core;

import app.ui.ObservableStrategy;
import app.ui.Values;

import ca.odell.glazedlists.EventList;

import java.util.Arrays;
import java.util.List;

/**
 * A <code>LegEditor</code> can be said to define
 * <code>Column</code> specific behaviors to
 * <code>EditableLeg</code>.
 */
public abstract class LegEditor {
    private ObservableStrategy table;
    /**
     * Sole constructor.
     */
    public LegEditor()
    {
        super();
    }

    /**
     * Binds the <code>LegEditor</code> with its
     * corresponding <code>ObservableStrategy</code>.
     * @param value <code>ObservableStrategy</code>
     */
    public final void setTable(final ObservableStrategy value)
    {
        table = value;
    }

    /**
     * Returns which <code>ObservableStrategy</code> is the receiver of
     * any updates made.
     * @return <code>ObservableStrategy</code>
     */
    public final ObservableStrategy getTable()
    {
        return table;
    }

    /**
     * Sets all the appropriate rules to <code>EditableLeg</code>
     * instances.
     */
    public final void applyEditability()
    {
        int legIndex;

        // Every leg is cast to WritableStrategyLeg; legs of any other type cause a
        // ClassCastException.
        for (WritableStrategyLeg leg : (EventList<WritableStrategyLeg>) table.getLegs()) {
            // indexOf uses equals, so two equal legs would both get the first index.
            legIndex = table.getLegs().indexOf(leg);
            final List columnList =
                Arrays.asList(this.getColumns(leg, legIndex));
            // for all columns in the strategy,
            // we check if it should be editable or not
            for (final Column column : table.getColumns())
            {
                // if it is in the editable list, we set it as editable
                if (columnList.contains(column)) {
                    // Editability is only ever switched on here; a column is never reset to
                    // read-only.
                    leg.setEditable(column, true);
                }
                // Refresh runs once per column rather than once per leg, so n columns trigger n
                // refreshes.
                refreshLeg(leg, legIndex);
            }
        }


        for (WritableStrategyLeg leg : (EventList<WritableStrategyLeg>) table.getLegs()) {
            for (final Column column : table.getColumns()) {
                legIndex = table.getLegs().indexOf(leg);
            }
        }
    }



    /**
     * Updates targetted leg in <code>this</code>'s strategy, if
     * it differs from the original one.
     * @param target <code>WritableStrategyLeg</code>
     * @param original <code>WritableStrategyLeg</code>
     * @param column <code>Column</code>
     */
    public final void updateCellIfChanged(
        final WritableStrategyLeg target,
        final WritableStrategyLeg original,
        final Column column)
    {
        final int targetIndex;

        targetIndex = table.getLegs().indexOf(target);

        // Listeners are notified only when the edited leg differs from its copy; two nulls count
        // as equal.
        if (!Values.equalsNullSafe(target, original))
        {
            table.onLegChanged(target, column);
        }
    }

    public abstract StrategyContext getStrategy();

    /**
     * Returns collection of <code>Column</code> instances which
     * are to be edited <code>EditableLeg</code>.
     * @param leg <code>WritableStrategyLeg</code>
     * @param legIndex index in the collection
     * @return collection of <code>Column</code> instances
     */
    public abstract Column[] getColumns(final WritableStrategyLeg leg, final int legIndex);

    /**
     * Returns list of possible cell values.
     * @param leg to determine possible values
     * @param column which column
     * @return array
     */
    public abstract String[] getCellValues(final WritableStrategyLeg leg, final Column column);

    /**
     * Refreshes the given leg at the given index.
     */
    public abstract void refreshLeg(final WritableStrategyLeg leg, final int legIndex);
}
