/*
 * Forwards every item event of the selector's combo to its owner. JComboBox fires one event on
 * deselection and another on selection, so the owner hears both.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TradeTypeListener2 implements ItemListener {
	private TradeTypeSelector panel;
	
	TradeTypeListener2(TradeTypeSelector specificPanel) {
		panel = specificPanel;
	}
	
    @Override
	public final void itemStateChanged(final ItemEvent e) {
		panel.owner.onSelectionChanged();
    }
}
