package app.ui;

import com.obvevex.ostp.clientserver.order.SendLegAsType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Listens to Leg Type changes
 * Forces the updating of the seconds field.
 */
final class LegTypeListener implements ActionListener {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * Constructor
     * @param owner The owner LegsPanel
     */
    LegTypeListener(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Callback when the Leg Type changes
     * Updates the editor component of the seconds combobox accordingly.
     * @param e The action event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The result of this call is discarded.
        e.getSource();

        // Editor component of the seconds combobox
        JTextField comboEditor = (JTextField) owner.secondsCombo.getEditor().getEditorComponent();
        // Revert back to the selected value
        comboEditor.setText(String.valueOf(owner.secondsCombo.getSelectedItem()));

        // The leg is updated first so updateMissedLegControls sees the new leg type.
        owner.selectedLeg.setLegType((SendLegAsType) owner.sendLegCombo.getSelectedItem());

        LegsPanel.updateMissedLegControls(owner);

    }
}
