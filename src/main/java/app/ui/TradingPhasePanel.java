/*
 * Shows a labeled trading-phase combo whose entries are the clearing values loaded for an
 * exchange, and notifies the owning ticket of selection changes through TradingPhaseListener.
 * loadPhases must run before selectPhase, which walks the cached phases array.
 * getSelectedPhaseValue and hasPhases read the combo directly.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;

import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Trading Phase panel.
 */
public final class TradingPhasePanel extends JPanel {

    private static final long serialVersionUID = 7540506155949043361L;

    private final JComboBox phaseCombo;
    private ClearingValue[] phases;

    public TradingPhasePanel(final OrderTicketPanel parent) {
        super();

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        final JPanel panelX = new JPanel();
        add(panelX);
        panelX.setLayout(new BoxLayout(panelX, BoxLayout.X_AXIS));

        final JLabel label = new JLabel("Trading Phase: ");
        panelX.add(label);

        phaseCombo = new JComboBox();
        panelX.add(phaseCombo);

        phaseCombo.addActionListener(new TradingPhaseListener(this, parent));
    }

    public void loadPhases(final ExchangeLicsym lic) {
        // Keeps the array so that selectPhase can match by number; the new combo model is built
        // from the same array.
        phases = ClearingKeys.getInstance().getClearingFieldValues(lic, PlaceNegoKey.TL_VALUES_TRADING_PHASE);
        phaseCombo.setModel(new DefaultComboBoxModel(phases));
    }

    public void addPhaseKeyListener(final KeyListener listener) {
        phaseCombo.addKeyListener(listener);
    }

    public void removePhaseKeyListener(final KeyListener listener) {
        phaseCombo.removeKeyListener(listener);
    }

    public void disablePhase() {
        phaseCombo.setEnabled(false);
    }

    public void selectPhase(final int value) {
        // Selects the first phase whose number equals value; with no match, the selection is left
        // unchanged. For example, value 3 with phases numbered 1, 2 and 3 selects the third entry,
        // and setSelectedItem then notifies the action listener.
        for (final ClearingValue pc : phases) {
            if (pc.getNumber() == value) {
                phaseCombo.setSelectedItem(pc);
                return;
            }
        }
    }

    public int getSelectedPhaseValue() {
        final ClearingValue cv = (ClearingValue)phaseCombo.getSelectedItem();
        // With nothing selected, as when no phases are loaded, returns 0.
        return cv != null ? cv.getNumber() : 0;
    }

    public boolean hasPhases() {
        return phaseCombo.getItemCount() > 0;
    }
}
