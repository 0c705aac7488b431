/*
 * Describes the filter dialog's two-column trader table: column 0 is the editable check box,
 * column 1 the trader name, and both have blank headers.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import ca.odell.glazedlists.gui.WritableTableFormat;

final class TraderTableFormat
    implements WritableTableFormat
{

	public final int getColumnCount()
	{
		return 2;
	}

	public final Object setColumnValue(Object baseObject, Object editedValue, int column)
	{
		CheckableTrader trader = (CheckableTrader)baseObject;
		// Any column other than 0 sets the name, though only column 0 is editable.
		if(column == 0)
			trader.setChecked((Boolean)editedValue);
		else
			trader.setTrader((String)editedValue);
		return trader;
	}



    final public boolean isEditable(Object baseObject, int column)
    {
        return column == 0;
    }

	final public Object getColumnValue(Object baseObject, int column)
	{
		CheckableTrader trader = (CheckableTrader)baseObject;
		if(column == 0)
			return trader.getChecked();
		else
			return trader.getTrader();
	}

	public final String getColumnName(int column)
	{
		return "";
	}

    /**
     * The dialog argument is not kept.
     */
    TraderTableFormat(TradersFilterDialog tradersfilterdialog)
    {
    }
}
