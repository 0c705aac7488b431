/*
 * Orders PriceVolume entries by price and treats any entry with zero volume as having no price.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.price.PriceVolume;

import java.util.Comparator;

/**
 * Compares two PriceVolume objects using the price, volume and the column sort order (ascending or descending).
 */
public final class PriceComparator implements Comparator
{
    private final boolean descending;
    public static final PriceComparator ASCENDING = new PriceComparator(false);
    public static final PriceComparator DESCENDING = new PriceComparator(true);

    private PriceComparator(final boolean descending)
    {
        this.descending = descending;
    }

    @Override
    public final int compare(final Object obj1, final Object obj2)
    {
        final PriceVolume pv1 = (PriceVolume)obj1;
        final PriceVolume pv2 = (PriceVolume)obj2;
        Double price1 = pv1.getPrice();
        Double price2 = pv2.getPrice();
        // A zero volume discards the price, so empty levels compare as nulls in the helper.
        if (pv1.getVol() == 0) price1 = null;
        if (pv2.getVol() == 0) price2 = null;
        final int cmp = AppUtils.compareNullableWithNulls(price1, price2, descending);
        // Descending flips the helper's sign. If it ranks 1.0 before 2.0 with a negative value,
        // descending makes it positive, so 2.0 comes first.
        return descending ? -cmp : cmp;
    }
}
