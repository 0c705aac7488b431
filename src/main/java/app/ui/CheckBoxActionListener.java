/*
 * Pushes a check box's state into the selected leg on each action and redraws that leg. It then
 * shows the send-balancing-leg box only when the check box is selected and the leg's slot is above
 * 1.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class CheckBoxActionListener implements ActionListener {
    private JCheckBox checkBox;
    private ComboPanel2 tabs;

    CheckBoxActionListener(ComboPanel2 tabs, JCheckBox workingCheckBox) {
        this.tabs = tabs;
        this.checkBox = workingCheckBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final LegState leg = tabs.legPanel.getSelectedLeg();
        leg.setWorkingLegSelected(checkBox.isSelected());
        tabs.legPanel.showLeg(leg);
        tabs.contractTable.getSendBalancingLegCheckBox().setVisible(checkBox.isSelected() && leg.getSlot() > 1);
        // Cleared on every action, so a newly shown box starts unchecked and a hidden one is never
        // left selected.
        tabs.contractTable.getSendBalancingLegCheckBox().setSelected(false);
    }
}
