/*
 * Holds the buy and sell sides of a price book as arrays of PriceVolume levels, which are replaced
 * whole through the setters. deactivate clears every level on one side in place, findLevel looks
 * up a level by price on one side, and isUsable tests a single level.
 */
package com.obvevex.ostp.clientserver.price;

import app.ui.Values;

public final class BuySellBook
{
    public final PriceVolume[] getBuys()
    {
        return buys;
    }

    public final void deactivate(boolean buy)
    {
        // true selects the buy side and false the sell side.
        PriceVolume[] levels = buy ? buys : sells;
        if (Values.isNotEmpty(levels))
        {
            for (int i = 0; i < levels.length; i++)
            {
                // Null slots are skipped, so sparse arrays are allowed.
                if (levels[i] != null)
                {
                    levels[i].clear();
                }

            }
        }
    }

    public static boolean isUsable(PriceVolume pv)
    {
        // A level with volume zero or below, or with no price, counts as unusable.
        return (pv != null && pv.getPrice() != null && pv.getVol() > 0);
    }

    public final void setBuys(PriceVolume[] pvs)
    {
        this.buys = pvs;
    }

    public final PriceVolume[] getSells()
    {
        return sells;
    }

    public final void setSells(PriceVolume[] pvs)
    {
        this.sells = pvs;
    }

    @Override
    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Buy=");

        // Both arrays must be set; for example two buys and two sells give "Buy=a,b,Sell=c,d".
        for (int i = 0; i < buys.length; i++)
        {
            sb.append(buys[i].toString());
            sb.append(',');
        }
        sb.append("Sell=");
        for (int i = 0; i < sells.length; i++)
        {
            sb.append(sells[i].toString());
            if (i + 1 < sells.length)
                sb.append(',');
        }
        return sb.toString();
    }

    public static PriceVolume findLevel(BuySellBook bookIn, Double price, boolean buy)
    {
        if (bookIn == null)
        {
            return null;
        }

        PriceVolume[] array = buy ? bookIn.buys : bookIn.sells;

        if (array != null)
        {
            for (PriceVolume level : array)
            {
                // Returns the first level in array order whose price matches.
                if (Values.equalsNullSafe(level.getPrice(), price))
                {
                    return level;
                }
            }
        }

        return null;
    }

    private PriceVolume[] buys;
    private PriceVolume[] sells;
}
