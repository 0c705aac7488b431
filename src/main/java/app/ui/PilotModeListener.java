/*
 * Applies the pilot mode selected in the panel's combo to the book model and labels whenever the
 * combo fires an action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PilotModeListener implements ActionListener {
    private  ExecutionBookPanel2 panel;

    PilotModeListener(final ExecutionBookPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.applyPilotMode(panel.getPilotMode());
    }
}
