/*
 * Builds a tab's popup menu from the shared market-watch items, an optional Rename Tab entry and a
 * final Remove Tab entry. It forwards clicks on those last two entries to the viewer.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class TabPopupMenu extends JPopupMenu implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private final JMenuItem removeItem;
	private final JMenuItem renameItem;
	private final MarketWatchPanel2 viewer;
	
	public TabPopupMenu(MarketWatchPanel2 viewer, boolean rename) {
		this.viewer = viewer;
		removeItem = new JMenuItem("Remove Tab");
		removeItem.addActionListener(this);

		// The shared items are added first, so Rename and Remove always end the menu, with Remove
		// last.
		List items = MarketWatchMenu.createMenuItems(viewer);
		for (Iterator i = items.iterator(); i.hasNext();) {
			JMenuItem item = (JMenuItem) i.next();
			add(item);
		}

		renameItem = new JMenuItem("Rename Tab");

		// renameItem always exists so that actionPerformed can compare against it, but it is shown
		// and listened to only when rename is true.
		if (rename) {
			renameItem.addActionListener(this);
			add(renameItem);
		}

		add(removeItem);
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == removeItem) {
			// Remove Tab is served by the viewer's removeSelectedTab.
			viewer.removeSelectedTab();
		} else if (evt.getSource() == renameItem) {
			viewer.renameSelectedTab();
		} 
	}
}
