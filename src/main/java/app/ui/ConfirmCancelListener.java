/*
 * Disposes the host selector's dialog when the Cancel button built in the panel's constructor is
 * pressed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmCancelListener implements ActionListener {

    private ContractSelector host;

    ConfirmCancelListener(ContractSelectorPanel2 panel2, ContractSelector contractSelector) {
        this.host = contractSelector;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        host.getDialog().dispose();
    }
}
