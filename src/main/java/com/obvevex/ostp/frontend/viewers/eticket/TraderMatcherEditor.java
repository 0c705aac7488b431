/*
 * Holds one TraderMatcher for the dialog; refreshFilter fires it as changed so lists filtered by
 * this editor re-test every row.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

final class TraderMatcherEditor extends AbstractMatcherEditor
{

    public final void refreshFilter()
    {
        fireChanged(matcher);
    }

    private Matcher matcher;

	public TraderMatcherEditor(TradersFilterDialog tradersfilterdialog)
	{
		matcher = new TraderMatcher(tradersfilterdialog);
	}
}
