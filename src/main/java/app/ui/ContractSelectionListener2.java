/*
 * Reacts to a selection change by reading the order holder from the source, giving its order (or
 * null) to the panel's book model as the pilot order, then refreshing the pilot field.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

final class ContractSelectionListener2 implements SelectionListener4 {
    private ExecutionBookPanel2 panel;

    ContractSelectionListener2(final ExecutionBookPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void onChange(final ValueProvider2 source) {
        final OrderHolder holder = (OrderHolder) source.getValue();
        // A null holder clears the pilot order instead of failing.
        final OrderNode contract = holder == null ? null : holder.getOrder();
        panel.bookModel.setPilotOrder(contract);
        panel.refreshPilotField();
    }
}
