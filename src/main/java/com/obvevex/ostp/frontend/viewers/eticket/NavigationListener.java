/*
 * Handles the viewer's navigation commands: DEC and INC step the current repeated order back or
 * forward, SEEN removes it from the table and SEEN ALL marks every order seen. setOrder picks that
 * order and caches its position in index, which each step updates and which drives the buttons,
 * title field and count label.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.IteratingDisplay;
import app.ui.OrderNode;
import app.ui.TradeDisplayBase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class NavigationListener
    implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		String cmd;
		if((cmd = actionevent.getActionCommand()).equals("DEC"))
		{
			JButton decButton = owner.decButton;
			// rewind returns the new position, kept in index; cells 0 and 1 of the order's row are
			// then repainted.
			if(index > 0)
			{
				index = ((IteratingDisplay) order).rewind();
				owner.orderIdField.setText(order.getDisplayTitle());
				int row = owner.tableModel.indexOfOrder(order);
				owner.tableModel.fireTableCellUpdated(row, 0);
				owner.tableModel.fireTableCellUpdated(row, 1);
			}
			decButton.setEnabled(index > 0);
			owner.incButton.setEnabled(true);
		} else
		if(cmd.equals("INC"))
		{
			JButton incButton = owner.incButton;
            int count = order.getCount();
			// With count 3, stepping forward works from index 0 or 1 but not from 2.
			if(index < count - 1)
			{
				index = ((IteratingDisplay) order).advance();
				owner.orderIdField.setText(order.getDisplayTitle());
				int row = owner.tableModel.indexOfOrder(order);
				owner.tableModel.fireTableCellUpdated(row, 0);
				owner.tableModel.fireTableCellUpdated(row, 1);
			}
			incButton.setEnabled(index < count - 1);
			owner.decButton.setEnabled(true);
		} else
		if(cmd.equals("SEEN"))
		{
			owner.tableModel.removeOrder(order);
			owner.fillVisibleRows();
			owner.scrollToLast();
			// Minimizes only if that option is on and no rows remain.
			if(owner.minimizeWhenIdle && owner.tableModel.getOrderCount() <= 0)
				owner.minimizeWindow();
		} else
		if(cmd.equals("SEEN ALL"))
			owner.markAllSeen();
		// Shows the one-based position, e.g. index 0 as 1.
		owner.countLabel.setText(String.valueOf(index + 1));
	}

	// Shows the given order and updates the navigation and comment controls.
	void setOrder(TradeDisplayBase newOrder)
	{
		order = newOrder;
		if(order != null && order.isIndexed())
		{
			// Single-entry orders hide the stepping controls.
			if(order.getCount() > 1)
			{
				index = order.getIndex();
				owner.decButton.setEnabled(index > 0);
				owner.incButton.setEnabled(index < order.getCount() - 1);
				int position = index + 1;
				owner.countLabel.setText(String.valueOf(position));
				// Positions from 10 up get a 20-wide label instead of 10.
				owner.countLabel.setPreferredSize(new Dimension(position > 9 ? 20 : 10, 20));
				owner.decButton.setVisible(true);
				owner.incButton.setVisible(true);
				owner.countLabel.setVisible(true);
				owner.repeaterPanel.setVisible(true);
			} else
			{
				owner.repeaterPanel.setVisible(false);
			}
			if(order != null)
			{
				OrderNode trade;
				String comment = (trade = order.getTrade()) == null ? null : trade.getCustomerCode();
				// The info panel shows only for a non-empty customer code other than "-".
				owner.infoPanel.setVisible(comment != null && comment.length() > 0 && !"-".equals(comment));
				owner.infoField.setText(comment);
			}
		} else
		{
			owner.repeaterPanel.setVisible(false);
			owner.infoPanel.setVisible(false);
		}
	}

	TradeDisplayBase order;
	int index;
	ETicketViewer owner;

	public NavigationListener(ETicketViewer eticketviewer) { owner = eticketviewer; }
}
