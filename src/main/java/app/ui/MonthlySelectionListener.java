/*
 * Reacts to a settled choice in a contract panel's monthly list. It clears the average list and
 * the calendar's selected contract, and passes the chosen entry's text to the panel's onSelection
 * with no day cell. It then calls the host's applyDateLimits with the current date.
 */
package app.ui;

import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class MonthlySelectionListener implements ListSelectionListener {
    private ContractCalendar calendar;
    private ContractSelectorPanel2 host;
    private ContractPanel panel;

    MonthlySelectionListener(ContractPanel contractPanel, ContractCalendar contractCalendar, ContractSelectorPanel2 contractHost) {
        panel = contractPanel;
        calendar = contractCalendar;
        host = contractHost;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        boolean valueIsAdjusting;
        // This acts only on settled events (getValueIsAdjusting() false) that leave an entry
        // selected, so clearing this list from elsewhere does not trigger it.
        if (!(valueIsAdjusting = event.getValueIsAdjusting()) && panel.monthlyList.getSelectedValue() != null) {
            // Clearing the average list keeps at most one list selected. That list's own listener
            // skips the clear because it leaves nothing selected.
            panel.averageList.clearSelection();
            calendar.setSelectedContract(null);
            if (panel.monthlyList.getSelectedValue() != null) {
                panel.onSelection(null, panel.self, panel.monthlyList.getSelectedValue().toString());
            }
            host.applyDateLimits(new Date());
        }
    }
}
