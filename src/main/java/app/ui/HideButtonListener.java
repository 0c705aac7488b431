/*
 * Handles the panel's three buttons by comparing the event source to each: hide-selected adds the
 * table's selected orders, hide-all adds its filtered rows, restore clears the selected ids.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideButtonListener implements ActionListener {
    private ExecutionBookPanel2 panel;

    HideButtonListener(final ExecutionBookPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        if (source == panel.hideSelectedButton) {
            panel.bookModel.addRows(panel.bookSettings.getSelectedOrders());
        } else if (source == panel.hideAllButton) {
            panel.bookModel.addFills(panel.bookSettings.getFilteredRows());
        } else if (source == panel.restoreButton) {
            panel.bookModel.clearSelectedIds();
        }
        // Runs for every source, so the count field is refreshed after each button action.
        panel.refreshCountField();
    }
}
