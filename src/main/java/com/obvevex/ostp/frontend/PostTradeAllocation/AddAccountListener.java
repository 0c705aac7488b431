package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.TraderApp;
import app.ui.ContractSelectorPanel;
import app.ui.HotKeySelection;
import app.ui.HotKeySelector;
import app.ui.OrderNode;
import app.ui.Values;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses a trading account for an account selector, with its clearing keys for the exchange of
 * the first selected order, and rejects accounts that are already in use.
 */
final class AddAccountListener implements ActionListener
{
    private ContractSelectorPanel accountSelector;

    private AllocationViewer viewer;

    AddAccountListener(AllocationViewer viewer, ContractSelectorPanel accountSelector)
    {
        /**
         * the viewer and the trading account selector are passed as
         * references via the constructor.
         */
        this.viewer = viewer;
        this.accountSelector = accountSelector;
    }

    public final void actionPerformed(ActionEvent e)
    {
        HotKeySelection hotKeySelection = null;
        OrderNode[] entries = viewer.getOrders();
        // Does nothing when no orders are selected or when the hot key chooser returns nothing.
        if(Values.isNotEmpty(entries)){
        	String exchange = entries[0].getContractSource().getExchange().getDbName();
        	
        	// choose an account, and its clearing keys for the order's exchange, through the hot key selector
        	hotKeySelection = HotKeySelector.chooseAccount(exchange);
        	if(hotKeySelection !=null){
        		ContractSelectorPanel selector;
        		// Rejects an account already chosen in any selector of row 0; the message is shown
        		// and the selector keeps its value.
        		for (int ii = 0; ii < this.viewer.getLeg(0).getAccountCells().size(); ii++)
        		{
        			selector = this.viewer.getLeg(0).getAccountCells().getCell(ii);
        			if(Values.equalsNullSafe(selector.getValue(), hotKeySelection.getAccount())){
        				TraderApp.showErrorMessage("Post Allocation Validation", "Account already used, please choose another one.");
        				return;
        			}
        		}
        		accountSelector.setValue(hotKeySelection.getAccount());

        		this.viewer.refreshState();
        	}
        }
    }
}
