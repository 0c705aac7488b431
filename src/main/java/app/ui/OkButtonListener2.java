/*
 * Handles OK. It submits when the panel is collapsed with a front leg set, or expanded with both
 * legs set; otherwise it shows a "Choose Date" message. buildContract may still reject a submitted
 * pair.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class OkButtonListener2 implements ActionListener {
    private  ContractSelectorPanel2 panel;

    OkButtonListener2(ContractSelectorPanel2 panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (!panel.expanded && !"".equals(panel.frontSelection)) {
            panel.submitContract();
        } else if (panel.expanded && !"".equals(panel.frontSelection) && !"".equals(panel.backSelection)) {
            panel.submitContract();
        } else
            JOptionPane.showMessageDialog(new JFrame(), "Choose Date", "Warning !", JOptionPane.INFORMATION_MESSAGE);
    }
}
