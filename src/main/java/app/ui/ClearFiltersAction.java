/*
 * Handles the Clear Filters button by resetting the owning tab's table filters, then clearing the
 * fast filter panel's search text when one exists.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFiltersAction
        implements ActionListener
{
    private OrderBookToolBar panel;

    ClearFiltersAction(OrderBookToolBar panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        this.panel.owner.getTable().resetFilters();
        final FastFilterPanel fastFilterPanel = this.panel.owner.getFilter().getModel();
        // The filter's model can be null, and then only the table filters are reset.
        if (fastFilterPanel != null)
        {
            fastFilterPanel.clearSearchText();
        }
    }
}
