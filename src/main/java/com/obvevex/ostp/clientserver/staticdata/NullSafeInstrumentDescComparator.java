/*
 * A package-private comparator that orders SLCInstrumentInfo objects by description, ignoring
 * case. When either description is null, it uses AppUtils.compareNullable instead.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;

import java.util.Comparator;

final class NullSafeInstrumentDescComparator implements Comparator {

    NullSafeInstrumentDescComparator() {
    }
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(final Object obj1, final Object obj2) {
        SLCInstrumentInfo sec1 = (SLCInstrumentInfo) obj1;
        SLCInstrumentInfo sec2 = (SLCInstrumentInfo) obj2;
        String s1 = sec1.getInstrumentDesc();
        String s2 = sec2.getInstrumentDesc();
        // Routing any null through compareNullable means the case-insensitive comparison only ever
        // receives two non-null strings.
        if (s1 == null || s2 == null) {
            return AppUtils.compareNullable(s1, s2);
        }
        else {
            return AppUtils.compareStringsIgnoreCase(s1, s2);
        }
    }

}
