/*
 * Stores the Hit Remainder checkbox state, passes it to the header's amend panel, then refreshes
 * header visibility. It does not check fast amend itself, because FastAmendListener hides this box
 * while fast amend is off.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class HitRemainderListener implements ItemListener {
    private JCheckBox box;
    private OrderBookPrefsPanel panel;

    HitRemainderListener(OrderBookPrefsPanel panel, JCheckBox box) {
        this.panel = panel;
        this.box = box;
    }

	@Override
	public final void itemStateChanged( ItemEvent e) {
		panel.settings.setHitRemainderButtonEnabled( box.isSelected() );
		panel.settingsHolder.getHeaderPanel().getBlotterAmendPanel().updateHitRemainder( box.isSelected() );
		panel.settingsHolder.getHeaderPanel().updateVisibility();
	}
	
}
