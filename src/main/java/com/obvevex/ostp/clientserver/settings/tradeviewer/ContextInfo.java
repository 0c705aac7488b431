package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

/**
 * <p>
 * A collection of dictionary objects that can define a node. This need not be immutable.
 * </p>
 */
public class ContextInfo {
    /**
     * The exchange that this node represents.
     */
    private ExchangeInfo exchange;
    /**
     * The instrument that this node represents.
     */
    private SLCInstrumentInfo slcInstrumentInfo;
    /**
     * The instrument name that this node represents, used only when {@link #slcInstrumentInfo} is not set.
     */
    private String instrument;
    /**
     * The contract type information that this node represents. Never null.
     */
    private final ContractType typeInfo;

    /**
     * The constructor requires all three arguments to be non-null and starts with no plain
     * instrument name, so getInstrument reads from the SLCInstrumentInfo.
     */
    public ContextInfo(final ExchangeInfo exchangeInfoIn, final SLCInstrumentInfo slcInstrumentInfoIn,
            final ContractType typeInfoIn) {
        AppUtils.requireNonNull(exchangeInfoIn);
        AppUtils.requireNonNull(slcInstrumentInfoIn);
        AppUtils.requireNonNull(typeInfoIn);
        exchange = exchangeInfoIn;
        slcInstrumentInfo = slcInstrumentInfoIn;
        instrument = null;
        typeInfo = typeInfoIn;
    }

    public boolean isOption() {
        return MarketLicsymUtils.isOption(typeInfo.getMarketLicsym());
    }

    public boolean isFuture() {
        return MarketLicsymUtils.isFuture(typeInfo.getMarketLicsym());
    }

    public boolean isStrategy() {
        return MarketLicsymUtils.isStrategy(typeInfo.getMarketLicsym());
    }

    public ExchangeInfo getExchange() {
        return exchange;
    }

    /**
     * Only use this if you do not have access to SLCInstrumentInfo
     */
    public String getInstrument() {
        // The plain name is used only while no SLCInstrumentInfo is set. After
        // setSlcInstrumentInfo(null) both are null, so this returns null.
        if(slcInstrumentInfo == null) {
            return instrument;
        }
        return slcInstrumentInfo.getInstrumentDesc();
    }

    public String getInstrumentCode() {
        if(slcInstrumentInfo == null) {
            return null;
        }
        return slcInstrumentInfo.getInstrumentCode();
    }
    
    /**
     * @return the plain instrument name field, without looking at the SLCInstrumentInfo
     */
    public String getDeprecatedInstrument() {
        return instrument;
    }

    public SLCInstrumentInfo getSlcInstrumentInfo() {
        return slcInstrumentInfo;
    }

    /**
     * This clears the plain name, so an instrument set here is never overridden by a stale name.
     * Passing null leaves this node with no instrument at all.
     */
    public void setSlcInstrumentInfo(SLCInstrumentInfo slcInstrumentInfoIn) {
        this.slcInstrumentInfo = slcInstrumentInfoIn;
        this.instrument = null;
    }

    public void setExchangeInfo(ExchangeInfo exchangeIn) {
        this.exchange = exchangeIn;
    }
    
    public ContractType getTypeInfo() {
        return typeInfo;
    }

    /**
     * The fields are mutable, so changing the exchange or instrument changes the hash. Do not
     * mutate an instance while it is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((exchange == null) ? 0 : exchange.hashCode());
        result = prime * result + ((slcInstrumentInfo == null) ? 0 : slcInstrumentInfo.hashCode());
        result = prime * result + ((typeInfo == null) ? 0 : typeInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContextInfo other = (ContextInfo) obj;
        if (!Values.equalsNullSafe(this.exchange, other.exchange))
            return false;
        if (!Values.equalsNullSafe(this.slcInstrumentInfo, other.slcInstrumentInfo))
            return false;
        if (!Values.equalsNullSafe(this.typeInfo, other.typeInfo))
            return false;
        return true;
    }
}
