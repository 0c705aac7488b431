/*
 * Enables the Highlight and Lowlight colour rows of a BlotterColourPanel only while the Alternate
 * Row radio button it watches is selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HighlightEnableListener implements ChangeListener {
    private BlotterColourPanel panel;

    HighlightEnableListener(BlotterColourPanel panel) {
        this.panel = panel;
    }

	/**
	 * Selection is read from the button model because change events also fire on rollover and
	 * press; the source must be an AbstractButton for the cast.
	 */
	@Override
	public final void stateChanged( ChangeEvent e) {
		final AbstractButton source = (AbstractButton) e.getSource();
		final ButtonModel model = source.getModel();
		boolean status = model.isSelected();
		if( status) { 
			panel.highlightRow.setEnabled( true);
			panel.lowlightRow.setEnabled( true);
		}else { 
			panel.highlightRow.setEnabled( false);
			panel.lowlightRow.setEnabled( false);
		}
	}
	
}
