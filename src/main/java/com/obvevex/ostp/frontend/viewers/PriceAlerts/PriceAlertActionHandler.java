/*
 * Carries out the price alert menu's commands on the alert the menu has selected, and serves as
 * the contract receiver for the search it opens. Commands are matched by their action command
 * strings; those that need an alert do nothing when none is selected.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.OrderLeg;
import app.ui.ContractAction;
import app.ui.Contract;

import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

final class PriceAlertActionHandler implements OrderLeg, ContractAction, ActionListener
{
	    private PriceAlertMenu menu;

	    public PriceAlertActionHandler(PriceAlertMenu menu) {
	        this.menu = menu;
	        // Subscribes this handler under "Dictionary Selector" through the application context
	        // as soon as it is built.
	        menu.context.subscribeTo("Dictionary Selector", this);
	    }

	    @Override
	    public final void actionPerformed(ActionEvent action) {

	        String command = action.getActionCommand();

	        if (menu.selectedAlert != null && command.equals("Start Monitoring")) {
	            menu.selectedAlert.setMonitoring(true);
	            return;
	        }

	        if (menu.selectedAlert != null && command.equals("Stop Monitoring")) {
	            menu.selectedAlert.setMonitoring(false);
	            return;
	        }

	        // The menu sets no action command for this item, so the command arrives as the item's
	        // text. Any open cell editor is dropped before the row goes, so the editor is not left
	        // on a row that no longer exists.
	        if (menu.selectedAlert != null && command.equals("Remove Contract")) {
	            menu.viewer.getTable().removeEditor();
	            menu.viewer.getModel().removeAlert(menu.selectedAlert);
	            return;
	        }

	        if (command.equals("Display settings")) {
	            menu.context.showPreferencesPage(PreferenceKey.PRICEALERT_PREFS.ordinal(), -1);
	            return;
	        }

	        if (command.equals("ADD_GL_CONTRACT")) {
	             menu.context.openSearch(this);
	        }
	    }

	    @Override
	    public final boolean handleContract(Contract contract) {
	        // Each contract goes to the viewer to refresh its row with the value 0, and the result
	        // always reports success.
	        menu.viewer.refreshAlertRow(contract, 0);
	        return true;
	    }

	    @Override
	    public final boolean handleContracts(Collection contracts) {

	        boolean noFailures = true;

	        // Every contract is handled even after a failure; the result is false if any single
	        // one failed.
	        for (Contract contract : (Collection<Contract>) contracts) {

	            if (!handleContract(contract)) {
	                noFailures = false;
	            }
	        }

	        return noFailures;
	    }

	    @Override
	    public final String getName() {
	        return "Price Alert Viewer";
	    }

}
