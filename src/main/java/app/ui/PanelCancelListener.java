/*
 * Disposes the host dialog through the panel's host field; setOkVisible wires it to the rebuilt
 * Cancel button.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelCancelListener implements ActionListener {
    private  ContractSelectorPanel2 panel;

    PanelCancelListener(ContractSelectorPanel2 panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.host.getDialog().dispose();
    }
}
