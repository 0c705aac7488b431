/*
 * Orders OrderInfo objects by client origination time, then global order id, absolute index, index
 * and finally hash code. A null entry is compared through AppUtils.compareObjects before any field
 * is read.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;

import java.util.Comparator;

public final class OrderInfoComparator implements Comparator
{
    public static int compareOrderInfos(final OrderInfo o1, final OrderInfo o2)
    {
        if(o1 == null || o2 == null)
            return AppUtils.compareObjects(o1, o2);

        int ret = AppUtils.compareObjects(o1.gmtTimeOfMessageOriginationFromClient, o2.gmtTimeOfMessageOriginationFromClient);
        if(ret == 0)
            ret = AppUtils.compareNullable(o1.globalSLEOrderId, o2.globalSLEOrderId);
        if(ret == 0)
            ret = AppUtils.compareInts(o1.absoluteIndex, o2.absoluteIndex);
        if(ret == 0)
            ret = AppUtils.compareInts(o1.index, o2.index);
        // hashcode as last resort to avoid comparison returning 0
        if (ret == 0)
            ret = AppUtils.compareInts(o1.hashCode(), o2.hashCode());
        return ret;
    }

    @Override
    public final int compare(final Object o1, final Object o2)
    {
        // The casts throw ClassCastException for anything that is not an OrderInfo.
        return compareOrderInfos((OrderInfo)o1, (OrderInfo)o2);
    }
}
