/*
 * Refreshes the selection row of the summary panel: it blanks the four selected fields, then, if
 * the table has selected orders, has updateTotals fill them with sourceTotals false, so mixed
 * instruments still show lots.
 */
package app.ui;

import java.util.List;

/**
 * Task that computes totals for orders that are currently selected.
 */
final class SelectedTotalsTask implements Runnable
{
    private ExecutionSummaryPanel owner;

    SelectedTotalsTask(final ExecutionSummaryPanel executionSummaryPanel)
    {
        owner = executionSummaryPanel;
    }

    @Override
    public final void run()
    {
        owner.buyLotsSelected.setText("");
        owner.buyAvgPriceSelected.setText("");
        owner.sellLotsSelected.setText("");
        owner.sellAvgPriceSelected.setText("");

        final ExecutionTable table = owner.model.getTable();
        final List orders = table.getSelectedOrders();

        // With no selection the fields stay blank; updateTotals reads the first order, so it must
        // not get an empty list.
        if (Values.isNotEmpty(orders))
        {
            owner.updateTotals(false, orders, owner.buyLotsSelected, owner.buyAvgPriceSelected, owner.sellLotsSelected,
                    owner.sellAvgPriceSelected);
        }
    }
}
