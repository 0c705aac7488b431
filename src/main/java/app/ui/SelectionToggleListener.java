/*
 * Item listener for the filter panel that keeps the ALL box and the working, held, cancelled and
 * filled toggles consistent with the table's OrderFilter. It also applies the my-orders originator
 * filter and the child-algo sub-order filter. Events are handled only while enabled is true, which
 * the constructor sets.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionToggleListener implements ItemListener {
    private boolean enabled;
    private FilterPanel2 panel;

    SelectionToggleListener(FilterPanel2 panel) {
        this.panel = panel;
        this.enabled = true;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (!enabled) {
            return;
        }

        Object source = event.getSource();
        int stateChange = event.getStateChange();
        // Selecting ALL clears the four status toggles. Each setSelected(false) that changes a
        // toggle fires its DESELECTED event back into this method, which disables that toggle's
        // filter. Then status filters are ignored.
        if (source == panel.allBox) {
            if (stateChange == ItemEvent.SELECTED) {
                panel.workingButton.setSelected(false);
                panel.cancelledButton.setSelected(false);
                panel.filledButton.setSelected(false);
                panel.heldButton.setSelected(false);
                panel.table.getOrderFilter().ignoreStatusFilters();
            } else if (stateChange == ItemEvent.DESELECTED && !panel.workingButton.isSelected()
                    && !panel.cancelledButton.isSelected() && !panel.filledButton.isSelected()
                    && !panel.heldButton.isSelected() && !panel.workingButton.isSelected()) {
                // ALL cannot end up cleared with no status toggle selected, so it is reselected at
                // once.
                panel.allBox.setSelected(true);
                panel.table.getOrderFilter().ignoreStatusFilters();
            }
        } else if (source == panel.workingButton) {
            // Working on: the open filter is enabled and ALL is cleared. Clearing ALL fires its
            // DESELECTED event, but ALL stays off because a status toggle is now selected.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                panel.table.getOrderFilter().enableOpenFilter();
                if (panel.allBox.isSelected()) {
                    panel.allBox.setSelected(false);
                }
            } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                // Working off: the open filter is disabled. If held, cancelled and filled are also
                // off, ALL comes back on. For example, with only working on, turning it off leaves
                // no status toggle, so ALL is reselected and status filters are ignored.
                panel.table.getOrderFilter().disableOpenFilter();
                if (!panel.cancelledButton.isSelected() && !panel.filledButton.isSelected()
                        && !panel.heldButton.isSelected()) {
                    panel.allBox.setSelected(true);
                    panel.table.getOrderFilter().ignoreStatusFilters();
                }
            }
        } else if (source == panel.heldButton) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // Held follows the same pattern as working, using the pending filter.
                panel.table.getOrderFilter().enablePendingFilter();
                if (panel.allBox.isSelected()) {
                    panel.allBox.setSelected(false);
                }
            } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                panel.table.getOrderFilter().disablePendingFilter();
                if (!panel.cancelledButton.isSelected() && !panel.filledButton.isSelected()
                        && !panel.workingButton.isSelected()) {
                    panel.allBox.setSelected(true);
                    panel.table.getOrderFilter().ignoreStatusFilters();
                }
            }
        } else if (source == panel.cancelledButton) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // Cancelled follows the same pattern, using the cancelled filter.
                panel.table.getOrderFilter().enableCancelledFilter();
                if (panel.allBox.isSelected()) {
                    panel.allBox.setSelected(false);
                }
            } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                panel.table.getOrderFilter().disableCancelledFilter();
                if (!panel.heldButton.isSelected() && !panel.filledButton.isSelected()
                        && !panel.workingButton.isSelected()) {
                    panel.allBox.setSelected(true);
                    panel.table.getOrderFilter().ignoreStatusFilters();
                }
            }
        } else if (source == panel.filledButton) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // Filled follows the same pattern, using the filled filter.
                panel.table.getOrderFilter().enableFilledFilter();
                if (panel.allBox.isSelected()) {
                    panel.allBox.setSelected(false);
                }
            } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                panel.table.getOrderFilter().disableFilledFilter();
                if (!panel.heldButton.isSelected() && !panel.cancelledButton.isSelected()
                        && !panel.workingButton.isSelected()) {
                    panel.allBox.setSelected(true);
                    panel.table.getOrderFilter().ignoreStatusFilters();
                }
            }
        } else if (source == panel.myOrdersBox && event.getStateChange() == ItemEvent.SELECTED) {
            // My-orders on restricts the filter to the context's originators; off sets the
            // originator to null.
            panel.table.getOrderFilter().setOriginators(ContextHolder.getContext().getOriginators());
        } else if (source == panel.myOrdersBox && event.getStateChange() == ItemEvent.DESELECTED) {
            panel.table.getOrderFilter().setOriginator((String) null);

            // ALL is selected again when no status filter is left.
            if (!panel.cancelledButton.isSelected() && !panel.filledButton.isSelected()
                    && !panel.heldButton.isSelected() && !panel.workingButton.isSelected()) {
                // ALL is reselected when no status toggle is left on.
                panel.allBox.setSelected(true);
                panel.table.getOrderFilter().ignoreStatusFilters();
            }
        } else if (source == panel.childAlgoBox && event.getStateChange() == ItemEvent.SELECTED) {
            // Child-algo on shows sub-orders; off hides them and applies the same ALL fallback.
            panel.table.getOrderFilter().enableShowSubOrders();
        } else if (source == panel.childAlgoBox && event.getStateChange() == ItemEvent.DESELECTED) {
            panel.table.getOrderFilter().disableShowSubOrders();

            // see myOrders
            if (!panel.cancelledButton.isSelected() && !panel.filledButton.isSelected()
                    && !panel.heldButton.isSelected() && !panel.workingButton.isSelected()) {
                panel.allBox.setSelected(true);
                panel.table.getOrderFilter().ignoreStatusFilters();
            }
        }
    }
}
