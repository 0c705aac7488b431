/*
 * On any action event, asks the filter dialog's matcher editor to re-apply the trader filter to
 * the list.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FilterActionListener
    implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		dialog.matcher.refreshFilter();
	}

	private TradersFilterDialog dialog;

	FilterActionListener(TradersFilterDialog tradersfilterdialog)
	{
		dialog = tradersfilterdialog;
	}
}
