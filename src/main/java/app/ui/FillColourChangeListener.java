/*
 * Keeps the buy and sell fill samples of BlotterColourSettingsPanel enabled exactly while the fill
 * colour check box is selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FillColourChangeListener implements ChangeListener {

    private BlotterColourSettingsPanel panel = null;

    FillColourChangeListener(BlotterColourSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        AbstractButton abstractButton = (AbstractButton) e
                .getSource();
        ButtonModel buttonModel = abstractButton.getModel();
        // A ChangeEvent also fires on press, arm and rollover, so the selection is read from the
        // model each time rather than assumed to have flipped.
        boolean b = buttonModel.isSelected();
        if (b) {
            panel.buyFillSample.setEnabled(true);
            panel.sellFillSample.setEnabled(true);
        } else {
            panel.buyFillSample.setEnabled(false);
            panel.sellFillSample.setEnabled(false);
        }
    }
}
