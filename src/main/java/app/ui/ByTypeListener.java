/*
 * Listener on the By Type radio button that puts the creator view into byType mode when the button
 * becomes selected; deselection is ignored.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;

final class ByTypeListener implements ItemListener {
    private StrategyCreatorPanel view;
    private SelectionModePanel panel;

    ByTypeListener(SelectionModePanel selectionModePanel, StrategyCreatorPanel creatorPanel) {
        this.panel = selectionModePanel;
        this.view = creatorPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Leaving byLegs hides and unticks the filter box.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            view.setMode(SelectionMode2.byType);
            panel.filterCheckBox.setVisible(false);
            // Unticking a ticked box fires FilterToggleListener's DESELECTED branch, which turns
            // stitching off and reapplies the selection filters.
            panel.filterCheckBox.setSelected(false);
        }
    }
}
