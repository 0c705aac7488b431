/*
 * Orders SLCInstrumentInfo objects by instrument description, ignoring case, via
 * AppUtils.compareStringsIgnoreCase.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;

import java.util.Comparator;

public final class InstrumentDescComparator implements Comparator {

    public InstrumentDescComparator() {
    }
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(final Object obj1, final Object obj2) {
        // Objects of any other type fail these casts with ClassCastException. Null descriptions go
        // straight to AppUtils, unlike in NullSafeInstrumentDescComparator.
        SLCInstrumentInfo sec1 = (SLCInstrumentInfo) obj1;
        SLCInstrumentInfo sec2 = (SLCInstrumentInfo) obj2;
        String s1 = sec1.getInstrumentDesc();
        String s2 = sec2.getInstrumentDesc();
        return AppUtils.compareStringsIgnoreCase(s1, s2);
    }

}
