package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModelActionListener implements ActionListener {
    private RefreshTimer model;

    ModelActionListener(RefreshTimerView view, RefreshTimer model) { this.model = model; }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Refreshes when auto-refresh is on, or when a refresh has fallen due while it is off.
        if (model.isEnabled() || model.isDue()) {
            model.refresh();
        }
    }
}
