package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModelActionListener implements ActionListener {
    private RefreshTimer model;

    ModelActionListener(ThrottleRegistry view, RefreshTimer model) { this.model = model; }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Refreshes on every tick, or for a coalescing timer only when a refresh was marked pending.
        if (!model.isCoalescing() || model.tryAcquire()) {
            model.refresh();
        }
    }
}
