package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reports the newly selected contract, or null when nothing is selected, on every selection event,
 * including adjusting ones.
 */
final class SelectionSyncListener2 implements ListSelectionListener {
    private ContractSelectionListener listener;
    private StrategyMatrix matrix;

    SelectionSyncListener2(StrategyMatrix matrix, ContractSelectionListener listener) {
        this.matrix = matrix;
        this.listener = listener;
    }

    @Override
    public final void valueChanged(ListSelectionEvent ev) {
        // The event's indices and adjusting flag are ignored. The current contract is read from
        // the matrix, so one drag can report the same contract many times.
        this.listener.onContractSelected(this.matrix.getContractSource());
    }
}
