/*
 * Immutable serializable key made of instrument info, market and submarket. equals and hashCode
 * both cover all three fields, so equal keys hash alike in maps.
 */
package com.obvevex.ostp.server.cache.glcontract;

import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.io.Serializable;

/**
 * Static tick value key of a contract: instrument, market and submarket.
 *
 */
public class TickValueStatic implements Serializable {

    private static final long serialVersionUID = 3131029875881158773L;
    private final SLCInstrumentInfo slcInstrumentInfo;
    private final MarketLicsym marketLicsym;
    private final int submarket;

    /**
     * Default key with null instrument, null market and submarket 0.
     */
    public TickValueStatic() {
        this.slcInstrumentInfo = null;
        this.marketLicsym = null;
        this.submarket = 0;
    }

    public TickValueStatic(final SLCInstrumentInfo slcInstrumentInfo, final MarketLicsym marketLicsym,
            final int submarket) {
        this.slcInstrumentInfo = slcInstrumentInfo;
        this.marketLicsym = marketLicsym;
        this.submarket = submarket;
    }

    /**
     * Folds the fields with multiplier 31, using 0 for nulls. For example, null, null and
     * submarket 5 gives 31*(31*(31*1+0)+0)+5 = 29796.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((marketLicsym == null) ? 0 : marketLicsym.hashCode());
        result = prime * result + ((slcInstrumentInfo == null) ? 0 : slcInstrumentInfo.hashCode());
        result = prime * result + submarket;
        return result;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a TickValueStatic; the
     * object fields are compared null-safely.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TickValueStatic other = (TickValueStatic) obj;
        if (!Values.equalsNullSafe(slcInstrumentInfo, other.slcInstrumentInfo))
            return false;
        if (!Values.equalsNullSafe(marketLicsym, other.marketLicsym))
            return false;
        if (submarket != other.submarket)
            return false;
        return true;
    }
}
