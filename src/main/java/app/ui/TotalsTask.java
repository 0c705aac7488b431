/*
 * Recomputes the total row of the summary panel from the table's source rows: it clears the four
 * total fields, then fills them through updateTotals with sourceTotals true.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Task that computes totals for orders in the order book.
 */
final class TotalsTask implements Runnable
{
    private ExecutionSummaryPanel owner;

    TotalsTask(final ExecutionSummaryPanel executionSummaryPanel)
    {
        owner = executionSummaryPanel;
    }

    @Override
    public final void run()
    {
        owner.buyLotsTotal.setText("");
        owner.buyAvgPriceTotal.setText("");
        owner.sellLotsTotal.setText("");
        owner.sellAvgPriceTotal.setText("");

        final ExecutionTable table = owner.model.getTable();
        final EventList orders = table.getSourceRows();

        // The read lock is held across the emptiness check and the whole iteration, and it is
        // released in finally even if updateTotals throws.
        AppUtils.lockForRead(orders);
        try
        {
            if (Values.isNotEmpty(orders))
                owner.updateTotals(true, orders, owner.buyLotsTotal, owner.buyAvgPriceTotal, owner.sellLotsTotal,
                        owner.sellAvgPriceTotal);

        }
        finally
        {
            AppUtils.unlockForRead(orders);
        }
    }
}
