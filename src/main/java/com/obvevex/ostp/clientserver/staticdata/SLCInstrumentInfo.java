/*
 * Describes an instrument on an exchange by code and display description. Equality and the hash
 * use exchange and code only, so two entries that differ only in description are equal. Instances
 * come from the constructors or from a one- or two-element vfix message whose exchange is supplied
 * by the caller. The static helpers turn an array into a sorted list of descriptions or codes.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SLCInstrumentInfo implements Serializable {
    private static final long serialVersionUID = 8092170141271191680L;

    private ObvevexExchange obvevexExchange;
    private String instrumentCode;
    private String instrumentDesc;

    public SLCInstrumentInfo() {
    }

    public SLCInstrumentInfo(ObvevexExchange obvevexExchange, String instrumentCode) {
        // When no description is given, one is derived from the code: code ABC gives the
        // description "ABC (ABC)".
        this(obvevexExchange, instrumentCode, instrumentCode + " (" + instrumentCode + ")");
    }

    public SLCInstrumentInfo(ObvevexExchange obvevexExchange, String instrumentCode, String instrumentDesc) {
        AppUtils.requireNonNull(obvevexExchange);
        AppUtils.requireVisibleText(instrumentCode);
        AppUtils.requireVisibleText(instrumentDesc);

        this.obvevexExchange = obvevexExchange;
        this.instrumentCode = instrumentCode;
        this.instrumentDesc = instrumentDesc;
    }

    public ExchangeLicsym getExchangeLicsym() {
        // Needs a non-null exchange; the no-arg constructor leaves it null.
        return obvevexExchange.getExchangeLicsym();
    }

    public ObvevexExchange getObvevexExchange() {
        return obvevexExchange;
    }

    public String getInstrumentCode() {
        return instrumentCode;
    }

    public String getInstrumentDesc() {
        return instrumentDesc;
    }

    public String toString() {
        // The description serves as the display text wherever these objects are listed.
        return instrumentDesc;
    }

    public static String[] getInstruments(SLCInstrumentInfo[] arr) {
        // Returns a new array sorted without regard to case, for example b and A come out as A, b.
        // The input array keeps its order.
        return Arrays.stream(arr).map(SLCInstrumentInfo::getInstrumentDesc).sorted(String.CASE_INSENSITIVE_ORDER).toArray(String[]::new);
    }

    public static String[] getInstrumentCodes(SLCInstrumentInfo[] arr) {
        return Arrays.stream(arr).map(SLCInstrumentInfo::getInstrumentCode).sorted(String.CASE_INSENSITIVE_ORDER).toArray(String[]::new);
    }

    public static SLCInstrumentInfo fromVFix(ObvevexExchange effectiveExchange, List vfixmsg) {
        final int size = Values.collectionSize(vfixmsg);
        if (size == 1) {
            final String instrumentCode = (String) vfixmsg.get(0);
            // A one-element message carries only the code, so the description is derived as in the
            // two-argument constructor.
            return new SLCInstrumentInfo(effectiveExchange, instrumentCode);
        } else if (size == 2) {
            final String instrumentCode = (String) vfixmsg.get(0);
            final String instrumentDesc = (String) vfixmsg.get(1);
            return new SLCInstrumentInfo(effectiveExchange, instrumentCode, instrumentDesc);
        } else {
            // Any list size other than 1 or 2 throws.
            throw new IllegalArgumentException("invalid instrument info from vfix: " + vfixmsg);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((instrumentCode == null) ? 0 : instrumentCode.hashCode());
        result = prime * result + ((obvevexExchange == null) ? 0 : obvevexExchange.hashCode());
        return result;
    }

    public static Comparator getComparator(){
        // A new comparator instance is returned on each call.
        return new NullSafeInstrumentDescComparator();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a base-class
        // instance.
        if (getClass() != obj.getClass())
            return false;
        SLCInstrumentInfo other = (SLCInstrumentInfo) obj;
        return (Values.equalsNullSafe(obvevexExchange, other.obvevexExchange) && Values.equalsNullSafe(instrumentCode, other.instrumentCode));
    }
}
