/*
 * Handles the tactic reorder buttons of OrderSettingsPanel. After a move up or move down, all four
 * tactic lists are written back to the user settings and then published, so the stored order
 * matches what the panel shows.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {
    private OrderSettingsPanel owner;

    ButtonActionListener(OrderSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source;
        // The apply button branch does nothing here.
        if ((source = event.getSource()) == owner.applyButton)
            Values.noOp();
        if (source == owner.moveUpButton) {
            // The move runs first so the lists read afterwards already reflect the new order; the
            // move down branch follows the same steps.
            owner.moveUp();
            owner.userSettings.updateAllTactics(owner.getActiveTactics());
            owner.userSettings.updateAllOtherTactics(owner.getOtherTactics());
            owner.userSettings.updateWholesaleTactics(owner.getWholesaleTactics());
            owner.userSettings.updateTradeReportTactics(owner.getTradeReportTactics());
            owner.settings.publishAll();
        } else if (source == owner.moveDownButton) {
            owner.moveDown();
            owner.userSettings.updateAllTactics(owner.getActiveTactics());
            owner.userSettings.updateAllOtherTactics(owner.getOtherTactics());
            owner.userSettings.updateWholesaleTactics(owner.getWholesaleTactics());
            owner.userSettings.updateTradeReportTactics(owner.getTradeReportTactics());
            owner.settings.publishAll();
        }
    }
}
