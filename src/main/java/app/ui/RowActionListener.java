/*
 * Dispatches the fill, view executions and add executions buttons of FastAmendPanel for the row
 * selected in its order table.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RowActionListener implements ActionListener {
    private FastAmendPanel view;

    RowActionListener(FastAmendPanel av) {
        view = av;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        int selectedRow;
        OrderHolder orderHolder;
        // Acts only when a row is selected and its index is inside the table; getSelectedRow gives
        // -1 when nothing is selected.
        if ((selectedRow = view.orderTable.getSelectedRow()) >= 0 && selectedRow < view.orderTable.getRowCount()) {
            // Rows whose item is not a LegRow are ignored, as are sources other than the three
            // buttons.
            if ((orderHolder = FastAmendPanel.getItemAt(view.orderTable, selectedRow)) instanceof LegRow) {
                LegRow legRow = (LegRow) orderHolder;
                if (source == view.fillOrderButton) {
                    view.frontend.addPanel(legRow);
                    return;
                }
                if (source == view.viewExecButton) {
                    // Executions are shown from the context's fill events for the leg's order.
                    view.frontend.showExecutions(legRow.getOrder(), ContextHolder.getContext().getFillEvents());
                    return;
                }
                if (source == view.addExecButton) {
                    // Passes a null fill array for the leg's order.
                    view.frontend.applyFills(legRow.getOrder(), (FillInfo[]) null);
                }
            }
        }
    }
}
