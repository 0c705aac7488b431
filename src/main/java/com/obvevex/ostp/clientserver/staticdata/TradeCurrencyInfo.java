package com.obvevex.ostp.clientserver.staticdata;

import java.io.Serializable;

/**
 * One trade currency as the client uses it: its code, whether it is the base currency, and its
 * rate against the base currency (the multiply rate over the divide rate, so a currency with
 * multiply rate 2 and divide rate 1 is worth two base units). A divide rate of zero gives a rate
 * of zero, which converters treat as no rate.
 */
public final class TradeCurrencyInfo implements Serializable {

    private static final long serialVersionUID = 3126532164907721870L;

    public final int id;
    public final String code;
    public final double multRate;
    public final double divRate;
    public final boolean primary;
    public final double rate;

    public TradeCurrencyInfo(int id, String code, double multRate, double divRate, boolean primary) {
        this.id = id;
        this.code = code;
        this.multRate = multRate;
        this.divRate = divRate;
        this.primary = primary;
        // Worked out once here: multRate 3 and divRate 4 give 0.75. The zero check keeps Infinity
        // and NaN out of rate; -0.0 also counts as zero.
        this.rate = divRate == 0.0 ? 0.0 : multRate / divRate;
    }
}
