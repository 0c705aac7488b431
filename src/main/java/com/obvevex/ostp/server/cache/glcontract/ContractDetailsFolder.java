/*
 * Serializable holder of a UDI contract's description, maturity, symbol and trade type.
 * getInstrumentDescription pairs the description with ObvevexExchange.UDI.
 */
package com.obvevex.ostp.server.cache.glcontract;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.io.Serializable;

public class ContractDetailsFolder implements Serializable {

    private static final long serialVersionUID = 6296582943097539615L;
    private String description;
    private String maturity;
    private String symbol;
    private TradeType tradeType;

    /**
     * Leaves every field null.
     */
    public ContractDetailsFolder() {
    }

    public ContractDetailsFolder(String description, String maturity, String symbol, TradeType tradeType) {
        this.description = description;
        this.maturity = maturity;
        this.symbol = symbol;
        this.tradeType = tradeType;
    }

    /**
     * Builds a new SLCInstrumentInfo on each call, from the UDI exchange and the stored
     * description.
     */
    public SLCInstrumentInfo getInstrumentDescription() {
        return new SLCInstrumentInfo(ObvevexExchange.UDI, description);
    }

    public String getDescription() {
        return description;
    }

    public String getMaturity() {
        return maturity;
    }

    public String getSymbol() {
        return symbol;
    }

    public TradeType getTradeType() {
        return tradeType;
    }
}
