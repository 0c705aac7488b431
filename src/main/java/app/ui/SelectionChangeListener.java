/*
 * Refreshes the import panel's view on every selection event; there is no isAdjusting check, so
 * each step of a drag also triggers a refresh.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {
    private ImportOrderPanel orderPanel;

    SelectionChangeListener(final ImportOrderPanel panel) {
      orderPanel = panel;
    }

    /** {@inheritDoc} */
    public final void valueChanged(final ListSelectionEvent ev) {
      orderPanel.refreshView();
    }

}
