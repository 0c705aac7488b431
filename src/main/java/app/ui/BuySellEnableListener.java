/*
 * Keeps the Buy and Sell colour rows of a BlotterColourPanel enabled exactly while the Buy / Sell
 * radio button it watches is selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BuySellEnableListener implements ChangeListener {
    private BlotterColourPanel panel;

    BuySellEnableListener(BlotterColourPanel panel) {
        this.panel = panel;
    }

	/**
	 * Change events also fire on rollover and press, so the selection is read again from the
	 * button model each time; the source must be an AbstractButton or the cast fails.
	 */
	@Override
	public final void stateChanged( ChangeEvent e) {
		final AbstractButton source = (AbstractButton) e.getSource();
		final ButtonModel model = source.getModel();
		final boolean status = model.isSelected();
		if( status) { 
			panel.buyRow.setEnabled( true); 
			panel.sellRow.setEnabled( true); 
		}else { 
			panel.buyRow.setEnabled( false); 
			panel.sellRow.setEnabled( false); 
		}
	}
	
}
