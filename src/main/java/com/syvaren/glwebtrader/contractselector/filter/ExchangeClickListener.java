/*
 * Toggles the exchange checkbox under a left-click in the dialog's list and repaints the list so
 * the new tick shows.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

final class ExchangeClickListener extends MouseAdapter {

	private ExchangeFilterPanel owner;

	ExchangeClickListener(ExchangeFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			Point point = e.getPoint();
			int idx = owner.exchangeList.locationToIndex(point);
			// locationToIndex returns the nearest row even for clicks in the empty area below the
			// last one, so the cell bounds check limits toggling to clicks on an actual row.
			if (idx != -1 && owner.exchangeList.getCellBounds(idx, idx).contains(point)) {
				JCheckBox entry = (JCheckBox) (owner.exchangeList.getModel().getElementAt(idx));
				entry.setSelected(!entry.isSelected());
				owner.exchangeList.repaint();
			}
		}
	}
}
