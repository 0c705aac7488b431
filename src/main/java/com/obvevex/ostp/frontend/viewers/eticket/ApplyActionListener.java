/*
 * Collects the traders whose check box is ticked in the filter dialog into that dialog's selected
 * set, then closes the dialog.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

final class ApplyActionListener
    implements ActionListener
{

    final public void actionPerformed(ActionEvent actionevent)
    {
        // A fresh set each time, so traders unticked since the last apply drop out.
        dialog.selected = new HashSet();
        for(CheckableTrader checkabletrader : (EventList<CheckableTrader>)dialog.traders)
        {
            if(checkabletrader.getChecked())
                dialog.selected.add(checkabletrader.getTrader());
        }

        dialog.dispose();
    }

    private TradersFilterDialog dialog;

	ApplyActionListener(TradersFilterDialog tradersfilterdialog)
	{
		dialog = tradersfilterdialog;
	}
}
