/*
 * Closes the trader filter dialog and leaves its selected set as it was.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener
    implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		dialog.dispose();
	}

	private TradersFilterDialog dialog;

	CancelActionListener(TradersFilterDialog tradersfilterdialog)
	{
		dialog = tradersfilterdialog;
	}
}
