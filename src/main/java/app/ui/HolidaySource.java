/*
 * Supplies TradeDate values; getDates may throw ParseException while building them.
 */
package app.ui;

import java.text.ParseException;

public interface HolidaySource
{
    TradeDate[] getDates() throws ParseException;
    
}
