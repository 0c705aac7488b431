package com.obvevex.ostp.frontend.viewers.eticket;

import ca.odell.glazedlists.gui.WritableTableFormat;

/**
 * Column 0 is the editable check box and column 1 is the trader name. Both column headers are
 * empty.
 */
final class TraderTableFormat
    implements WritableTableFormat
{

	public final int getColumnCount()
	{
		return 2;
	}

	/**
	 * Column 0 expects a Boolean value; any other column sets the trader name from a String.
	 */
	public final Object setColumnValue(Object obj, Object obj1, int i)
	{
		CheckableTrader checkabletrader = (CheckableTrader)obj;
		if(i == 0)
			checkabletrader.setChecked((Boolean)obj1);
		else
			checkabletrader.setTrader((String)obj1);
		return checkabletrader;
	}



    final public boolean isEditable(Object obj, int i)
    {
        return i == 0;
    }

	final public Object getColumnValue(Object obj, int i)
	{
		CheckableTrader checkabletrader = (CheckableTrader)obj;
		if(i == 0)
			return checkabletrader.getChecked();
		else
			return checkabletrader.getTrader();
	}

	public final String getColumnName(int i)
	{
		return "";
	}

    TraderTableFormat(TradersFilterDialog tradersfilterdialog)
    {
    }
}
