/*
 * When the instrument combo changes, makes the selected item's text the new symbol prefix and
 * re-prefixes the stored front and back selections.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InstrumentComboListener implements ActionListener {

    private ContractSelectorPanel2 panel;

    InstrumentComboListener(ContractSelectorPanel2 panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.setSymbolPrefix(panel.instrumentCombo.getSelectedItem().toString());
        panel.refreshSelection(null);
    }
}
