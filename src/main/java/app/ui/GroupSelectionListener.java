/*
 * Re-applies the panel's selected grouping in full (summaryOnly false) whenever the grouping combo
 * fires an action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupSelectionListener implements ActionListener {
    private ExecutionBookPanel2 panel;

    GroupSelectionListener(final ExecutionBookPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.applyExecutionGroup(false);
    }
}
