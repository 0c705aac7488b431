/*
 * Refills the advanced search panel's instrument combo whenever the exchange combo gets a new
 * selection. It reads and writes the panel's package-level fields directly and acts only while the
 * panel's updating flag is set. Any failure is reported through the panel's logger under the
 * combo's name.
 */
package app.ui;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class DateRangeListener implements ActionListener, ItemListener {
    private AdvancedSearchPanel panel;

    DateRangeListener(AdvancedSearchPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
    }

    public final void itemStateChanged(ItemEvent event) {
        if (panel.updating) {
            try {
                ItemSelectable sel = event.getItemSelectable();
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    if (sel == panel.exchangeCombo) {
                        // Index 0 clears the instrument combo instead of querying. Any other index
                        // asks for archive instruments between the panel's from and to dates for
                        // the selected exchange string.
                        if (panel.exchangeCombo.getSelectedIndex() != 0) {
                            panel.fillCombo(panel.instrumentCombo, panel.staticDataService.getV5ArchiveInstruments(panel.getFromDate().getTime(), panel.getToDate().getTime(), (String) sel.getSelectedObjects()[0]), true);
                        } else {
                            panel.resetCombo(panel.instrumentCombo, true, true);
                        }
                    }
                }

            } catch (Exception error) {
                // The error is logged only when the source is a combo and a logger exists; in
                // every other case it is swallowed.
                if (event.getItemSelectable() instanceof JComboBox) {
                    if (panel.logger != null) {
                        panel.logger.postError(error, ((JComboBox) event.getItemSelectable()).getName());
                    }
                }
            }
        }
    }
}
