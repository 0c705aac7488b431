/*
 * Decides whether a trader row stays visible in the filter dialog: its name must contain the
 * search text, ignoring case, and it must fit the status combo.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import ca.odell.glazedlists.matchers.Matcher;

final class TraderMatcher
    implements Matcher
{

    final public boolean matches(Object obj)
    {
        CheckableTrader checkabletrader = (CheckableTrader)obj;
        String s = dialog.searchPanel.getSearchField().getText();
        boolean flag = true;
        // Index 1 keeps checked rows, 2 unchecked ones, any other index both.
        switch(dialog.statusCombo.getSelectedIndex())
        {
        case 1:
            flag = checkabletrader.getChecked();
            break;

        case 2:
            flag = !checkabletrader.getChecked();
            break;
        }
        return checkabletrader.getTrader().toUpperCase().contains(s.toUpperCase()) && flag;
    }

    private TradersFilterDialog dialog;

	TraderMatcher(TradersFilterDialog tradersfilterdialog)
	{
		dialog = tradersfilterdialog;
	}
}
