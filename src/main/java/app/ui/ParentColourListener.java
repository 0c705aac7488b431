/*
 * Mirrors the Parent Status checkbox into the settings' parent-colours flag and repaints the
 * table. As a ChangeListener it runs on every model change, including rollover and the first
 * setSelected in BlotterColourPanel, and each time it writes the current value again.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParentColourListener implements ChangeListener {
    private BlotterColourPanel panel;

    ParentColourListener(BlotterColourPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void stateChanged( ChangeEvent e) {
		final AbstractButton source = (AbstractButton) e.getSource();
		final ButtonModel model = source.getModel();
		final boolean status = model.isSelected();
		if( status) {
			panel.settings.setParentColorsEnabled( true); 
		} else {
			panel.settings.setParentColorsEnabled( false);
		}
		panel.blotter.repaint();
	}
	
}
