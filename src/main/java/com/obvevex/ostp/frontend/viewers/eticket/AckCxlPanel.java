/*
 * Holds the Ack and Cxl buttons of a table cell and decides which of them appear and are enabled
 * for a given order. The renderer and editor subclasses call updateButtons for each row they show.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.OrderActions;
import app.ui.OrderNode;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AckCxlPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Public so the editor subclass can attach listeners to the same buttons this panel lays out.
	 */
	public final JButton ackButton = new JButton("Ack");
	public final JButton cxlButton = new JButton("Cxl");

	public AckCxlPanel() {
		// One grid row: when both buttons are present, Ack sits left and Cxl right.
		setLayout(new GridLayout(1, 2));
		setOpaque(true);

		// Neither button can take keyboard focus or show rollover.
		ackButton.setFocusable(false);
		ackButton.setRolloverEnabled(false);
		add(ackButton);
		cxlButton.setFocusable(false);
		cxlButton.setRolloverEnabled(false);
		add(cxlButton);
	}

	public final void updateButtons(OrderNode order) {
		// Both buttons are removed first so each branch re-adds only those it shows, in
		// Ack-then-Cxl order.
		remove(ackButton);
		remove(cxlButton);
		if (order == null) {
			ackButton.setVisible(false);
			cxlButton.setVisible(false);
		} else if (OrderActions.isParentOrder(order)) {
			add(ackButton);
			add(cxlButton);
			ackButton.setVisible(true);
			cxlButton.setVisible(true);
			ackButton.setEnabled(OrderActions.isSubmitting(order));
			cxlButton.setEnabled(order.canAmend());
		} else {
			// Other orders show Cxl alone; with a fixed single row, GridLayout gives it the whole
			// cell.
			add(cxlButton);
			cxlButton.setVisible(true);
			cxlButton.setEnabled(order.canAmend());
		}
	}
}
