/*
 * Reacts to the Fast Amend Panel checkbox: it stores the state, refreshes the header panel, and
 * shows the Hit Remainder checkbox only while fast amend is on.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FastAmendListener implements ItemListener {
    private JCheckBox box;
    private OrderBookPrefsPanel panel;

    FastAmendListener(OrderBookPrefsPanel panel, JCheckBox box) {
        this.panel = panel;
        this.box = box;
    }

	@Override
	public final void itemStateChanged( ItemEvent e) {
        /* show/hide fast amend panel */
		panel.settings.setBlotterAmendPanelEnabled( panel.fastAmendBox.isSelected() );
		panel.settingsHolder.getHeaderPanel().updateVisibility();

        /* hide hit remainder button until fast amend panel is enabled */
        box.setVisible( panel.fastAmendBox.isSelected() );
		// The hit-remainder setting is true only when both boxes are ticked. Turning fast amend
		// off with Hit Remainder ticked stores false but leaves the hidden box ticked, so turning
		// fast amend back on stores true again.
		panel.settings.setHitRemainderButtonEnabled(panel.fastAmendBox.isSelected() && box.isSelected());
	}
	
}
