/*
 * Refreshes the price alert menu whenever its Contracts menu is clicked: a selected table row
 * becomes the menu's alert, otherwise the earlier selection is kept and shown.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MenuClickListener extends MouseAdapter
{
	    private PriceAlertMenu menu;

	    MenuClickListener(PriceAlertMenu alertMenu) {
	        this.menu = alertMenu;
	    }

	    @Override
	    public final void mouseClicked(MouseEvent e) {

	        PriceAlert alert = menu.viewer.getSelectedAlert();

	        if (alert != null) {
	            menu.selectedAlert = alert;
	        }

	        menu.updateState(menu.selectedAlert);
	    }

}
