/*
 * Handles the Parent button by replacing the panel's notes with the route the context resolves
 * from the ticket and the current notes. It then ticks the checkbox if any notes remain and resets
 * the ticket's trade.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentButtonListener implements ActionListener {
	private OrderTicketPanel owner;
	private ChildOrderPanel parentPanel;
	
	ParentButtonListener(ChildOrderPanel specificPanel, OrderTicketPanel dialogOwner) {
		parentPanel = specificPanel;
		owner = dialogOwner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		  parentPanel.selection.copyFrom(
				  ContextHolder.getContext().resolveRoute(owner, 
				  parentPanel.selection));
		
		  parentPanel.parentCheckBox.setSelected(parentPanel.selection.hasNotes());
		
		  owner.resetTrade();
	}
}
