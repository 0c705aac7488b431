/*
 * Runs on each action event of the ClearingSelector's combo and copies the selected clearing's
 * text into the tooltip of both the combo and the selector panel.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the tooltip of the selector and its combo to the current selection.
 */
final class SelectionTooltipListener implements ActionListener {
    
    private ClearingSelector owner;
    
    SelectionTooltipListener(final ClearingSelector owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final ClearingValue clearing = owner.getSelectedClearing();
        // No selection yields null, which turns the tooltips off.
        final String clearingText = clearing == null ? null : clearing.toString();
        owner.combo.setToolTipText(clearingText);
        owner.setToolTipText(clearingText);
    }
}
