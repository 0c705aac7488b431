/*
 * Holds a copy of a MarketDataSource's quote, trade, settlement, OTC and indicator values for one
 * GLContract, read once in the constructor. Readers only call the getters.
 */
package com.syvaren.service2.descriptor.price.clientserver;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;

/**
 * Immutable snapshot of a MarketDataSource's market fields, taken at construction; only receivedTime
 * can change afterwards.
 */
public final class PushMarketData implements Serializable {

    /**
     * UID.
     */
    private static final long serialVersionUID = -7612454605776445208L;
    /**
     * Local received time.
     */
    private long receivedTime;
    /**
     * Associated contract.
     */
    protected GLContract contract;
    /**
     * Ask price.
     */
    private Double ask = null;
    /**
     * Ask date.
     */
    private String askDate = null;
    /**
     * Ask implied.
     */
    private int askImplied = 0;
    /**
     * Ask volume.
     */
    private int askVol = 0;
    /**
     * Bid price.
     */
    private Double bid = null;
    /**
     * Bid date.
     */
    private String bidDate = null;
    /**
     * Bid implied.
     */
    private int bidImplied = 0;
    /**
     * Bid volume.
     */
    private int bidVol = 0;
    /**
     * Close price.
     */
    private Double close = null;
    /**
     * Close date.
     */
    private String closeDate = null;
    /**
     * High price.
     */
    private Double high = null;
    /**
     * High date.
     */
    private String highDate = null;
    /**
     * Indicative opening price.
     */
    private Double indicativeOpen = null;
    /**
     * Last price.
     */
    private Double last = null;
    /**
     * Last date.
     */
    private String lastDate = null;
    /**
     * Last trade time.
     */
    private long lastTradeTime = 0;
    /**
     * Last implied.
     */
    private boolean lastImplied = false;
    /**
     * Last volume.
     */
    private int lastVol = 0;
    /**
     * Low price.
     */
    private Double low = null;
    /**
     * Low date.
     */
    private String lowDate = null;
    /**
     * Opening price.
     */
    private Double open = null;
    /**
     * Open interest.
     */
    private Double openInterest = null;
    /**
     * Settlement date.
     */
    private String settlementDate = null;
    /**
     * Settlement price.
     */
    private Double settlementPrice = null;
    /**
     * Previous settlement price.
     */
    private Double previousSettlementPrice = null;
    /**
     * Traded volume.
     */
    private int volume = 0;
    /**
     * Valuation price.
     */
    private Double valuationPrice = null;
    /**
     * Closing price.
     */
    private Double close2 = null;
    /**
     * Theoritical opening quantity
     */
    private int toq = 0;
    /**
     * Suspension indicator.
     */
    private String suspensionIndicator;
    /**
     * Trading phase.
     */
    private String tradingPhase;
    /**
     * Percentage variation.
     */
    private Double percentVar = null;
    /**
     * Last price OTC.
     */
    private Double lastPriceOTC = null;
    /**
     * Last quantity OTC
     *
     */
    private int lastQuantityOTC = 0;
    /**
     * Last trade time OTC
     *
     */
    private String lastTradeTimeOTC;

    /**
     * Transaction type.
     */
    private String transactionType;

    /**
     * Last trade done.
     */
    private boolean isTrade = false;

    /**
     * Last trade OTC done.
     */
    private boolean isTradeOTC = false;

    /**
     * fast market indicator
     */
    private int fastMarketIndicator = 0;

    /**
     * variation sign
     */
    private String variationSign;

    /**
     * vwap
     */
    private Double vwap = null;
    
    
    /**
     * exchange vwap
     */
    private Double exchangeVwap = null;

    /**
     * Leaves every field at its declared default: contract and the date strings null, prices null,
     * counts 0, and receivedTime 0.
     */
    @Deprecated
    public PushMarketData() {
        super();
    }

    /**
     * Construct a market data update from the MarketDataSource informations.
     */
    public PushMarketData(GLContract contract, MarketDataSource ss) {
        // Reads the source once per value, so ss must not be null; receivedTime is not set here
        // and stays 0 until setReceivedTime is called.
        super();

        this.contract = contract;

        this.ask = ss.getAsk();
        // Each of the seven date fields (ask, bid, close, high, last, low, settlement) maps a null
        // date to "", so their getters never return null on an object built by this constructor;
        // the source getter is called twice, once to test and once to copy.
        this.askDate = ss.getAskDate() == null ? "" : ss.getAskDate();
        this.askImplied = ss.getAskImplied();
        // Volumes and implied flags are primitives and are copied as they are; a missing value on
        // the source side shows up only as whatever number the source returns.
        this.askVol = ss.getAskVol();

        this.bid = ss.getBid();
        this.bidDate = ss.getBidDate() == null ? "" : ss.getBidDate();
        this.bidImplied = ss.getBidImplied();
        this.bidVol = ss.getBidVol();

        this.close = ss.getClose();
        this.closeDate = ss.getCloseDate() == null ? "" : ss.getCloseDate();

        this.high = ss.getHigh();
        this.highDate = ss.getHighDate() == null ? "" : ss.getHighDate();
        // Prices are kept as Double, so a price the source does not have stays null rather than
        // becoming 0.0.
        this.indicativeOpen = ss.getIndicativeOpen();

        this.last = ss.getLast();
        this.lastDate = ss.getLastDate() == null ? "" : ss.getLastDate();
        // lastTradeTime is a long, while the OTC trade time copied below is a String.
        this.lastTradeTime = ss.getLastTradeTime();
        this.lastImplied = ss.isLastImplied();
        this.lastVol = ss.getLastVol();

        this.low = ss.getLow();
        this.lowDate = ss.getLowDate() == null ? "" : ss.getLowDate();
        this.open = ss.getOpen();
        this.openInterest = ss.getOpenInterest();
        this.settlementDate = ss.getSettlementDate() == null ? "" : ss.getSettlementDate();
        this.settlementPrice = ss.getSettlementPrice();
        this.volume = ss.getVolume();

        this.valuationPrice = ss.getValuationPrice();
        this.close2 = ss.getClose2();
        // The getter name, spelling included, comes from the source type; the value is kept in
        // toq.
        this.toq = ss.getTheoriticalOpeningQuantity();
        // These string fields, along with lastTradeTimeOTC, transactionType and variationSign, are
        // copied without the null-to-"" mapping, so they can be null.
        this.suspensionIndicator = ss.getSuspensionIndicator();
        this.tradingPhase = ss.getTradingPhase();
        this.percentVar = ss.getPercentVar();
        this.lastPriceOTC = ss.getLastPriceOTC();
        this.lastQuantityOTC = ss.getLastQuantityOTC();
        this.lastTradeTimeOTC = ss.getLastTradeTimeOTC();

        this.transactionType = ss.getTransactionType();

        this.isTrade = ss.isTrade();
        this.isTradeOTC = ss.isTradeOTC();

        // Copied near the end, though in toString it is not printed at all, unlike most other
        // fields.
        this.previousSettlementPrice = ss.getPreviousSettlementPrice();

        this.fastMarketIndicator = ss.getFastMarketIndicator();

        this.variationSign = ss.getVariationSign();
        
        this.vwap = ss.getVwap();
        this.exchangeVwap = ss.getExchangeVwap();
    }

    /**
     * The only setter; it lets a receiver stamp the object after building it without changing any
     * market value.
     */
    public final void setReceivedTime(long time) {
        this.receivedTime = time;
    }

    public final long getReceivedTime() {
        return this.receivedTime;
    }

    /**
     * Price getters return the Double as stored, so null means unset; callers must check for null
     * before unboxing or doing arithmetic.
     */
    public final Double getAskDouble() {
        return this.ask;
    }

    public final String getAskDate() {
        return this.askDate;
    }

    public final int getAskImplied() {
        return this.askImplied;
    }

    public final int getAskVol() {
        return this.askVol;
    }

    public final Double getBidDouble() {
        return this.bid;
    }

    public final String getBidDate() {
        return this.bidDate;
    }

    public final int getBidImplied() {
        return this.bidImplied;
    }

    public final int getBidVol() {
        return this.bidVol;
    }

    public final Double getCloseDouble() {
        return this.close;
    }

    public final String getCloseDate() {
        return this.closeDate;
    }

    public final GLContract getContract() {
        return this.contract;
    }

    public final Double getHighDouble() {
        return this.high;
    }

    public final String getHighDate() {
        return this.highDate;
    }

    /**
     * Null when the source had no indicative opening price.
     */
    public final Double getIndicativeOpenDouble() {
        return this.indicativeOpen;
    }

    public final Double getLastDouble() {
        return this.last;
    }

    public final long getLastTradeTime() {
        return this.lastTradeTime;
    }

    public final String getLastDate() {
        return this.lastDate;
    }

    /**
     * A boolean here, while askImplied and bidImplied are ints copied from the source.
     */
    public final boolean isLastImplied() {
        return this.lastImplied;
    }

    public final int getLastVol() {
        return this.lastVol;
    }

    public final Double getLowDouble() {
        return this.low;
    }

    public final String getLowDate() {
        return this.lowDate;
    }

    public final Double getOpenDouble() {
        return this.open;
    }

    public final Double getOpenInterestDouble() {
        return this.openInterest;
    }

    public final Double getVwapDouble() {
        return vwap;
    }
    
    /**
     * The lowercase "e" in this getter name must be kept as it is by any caller.
     */
    public final Double getexchangeVwapDouble() {
        return exchangeVwap;
    }

    public final String getSettlementDate() {
        return this.settlementDate;
    }

    public final Double getSettlementPriceDouble() {
        return this.settlementPrice;
    }

    public final Double getPreviousSettlementPriceDouble() {
        return this.previousSettlementPrice;
    }

    public final int getVolume() {
        return this.volume;
    }

    public final Double getValuationPriceDouble() {
        return this.valuationPrice;
    }

    public final Double getClose2Double() {
        return this.close2;
    }

    /**
     * Returns the value kept in the toq field.
     */
    public final int getTheoriticalOpeningQuantity() {
        return this.toq;
    }

    public final String getSuspensionIndicator() {
        return this.suspensionIndicator;
    }

    public final String getTradingPhase() {
        return this.tradingPhase;
    }

    public final Double getPercentVar() {
        return this.percentVar;
    }

    public final Double getLastPriceOTC() {
        return this.lastPriceOTC;
    }

    public final int getLastQuantityOTC() {
        return this.lastQuantityOTC;
    }

    /**
     * A String here, unlike the long from getLastTradeTime.
     */
    public final String getLastTradeTimeOTC() {
        return this.lastTradeTimeOTC;
    }

    /**
     * Returns the transaction type tag.
     */
    public final String getTransactionType() {
        return this.transactionType;
    }

    /**
     * Returns tu is a trade.
     */
    public final boolean isTrade() {
        return this.isTrade;
    }

    /**
     * Returns tu is an OTC trade.
     */
    public final boolean isTradeOTC() {
        return this.isTradeOTC;
    }

    public final int getFastMarketIndicator() {
        return fastMarketIndicator;
    }

    public final String getVariationSign() {
        return variationSign;
    }

    @Override
    public final String toString() {
        // Null prices and strings print as "null", and dates set by the constructor print as empty
        // text; a bid of 101.5 prints as ", bid: 101.5".
        StringBuilder sb = new StringBuilder();

        sb.append("[PushMarketData");
        sb.append(", received Time: ").append(this.receivedTime);
        // The contract is printed through its own toString.
        sb.append(", contract: ").append(this.contract);
        sb.append(", ask: ").append(this.ask);
        sb.append(", askDate: ").append(this.askDate);
        sb.append(", askImplied: ").append(this.askImplied);
        sb.append(", askVol: ").append(this.askVol);

        sb.append(", bid: ").append(this.bid);
        sb.append(", bidDate: ").append(this.bidDate);
        sb.append(", bidImplied: ").append(this.bidImplied);
        sb.append(", bidVol: ").append(this.bidVol);

        sb.append(", close: ").append(this.close);
        sb.append(", closeDate: ").append(this.closeDate);

        sb.append(", high: ").append(this.high);
        sb.append(", highDate: ").append(this.highDate);
        sb.append(", indicative_open: ").append(this.indicativeOpen);

        sb.append(", last: ").append(this.last);
        sb.append(", lastDate: ").append(this.lastDate);
        sb.append(", lastImplied: ").append(this.lastImplied);
        sb.append(", lastVol: ").append(this.lastVol);

        sb.append(", low: ").append(this.low);
        sb.append(", lowDate: ").append(this.lowDate);
        sb.append(", open: ").append(this.open);
        sb.append(", openInterest: ").append(this.openInterest);
        sb.append(", settlementDate: ").append(this.settlementDate);
        sb.append(", settlementPrice: ").append(this.settlementPrice);
        sb.append(", volume: ").append(this.volume);

        sb.append(", valuationPrice: ").append(this.valuationPrice);
        sb.append(", close2: ").append(this.close2);
        sb.append(", theoriticalOpeningQuantity: ").append(this.toq);
        sb.append(", suspensionIndicator: ").append(this.suspensionIndicator);
        sb.append(", tradingPhase: ").append(this.tradingPhase);
        sb.append(", percentVar: ").append(this.percentVar);
        sb.append(", lastPriceOTC: ").append(this.lastPriceOTC);
        sb.append(", lastQuantityOTC: ").append(this.lastQuantityOTC);
        sb.append(", lastTradeTimeOTC: ").append(this.lastTradeTimeOTC);
        sb.append(", transactionType: ").append(this.transactionType);
        // Printed after transactionType rather than next to the other last-trade fields, so the
        // output order differs from the field order.
        sb.append(", lastTradeTime: ").append(this.lastTradeTime);
        sb.append(", isTrade: ").append(this.isTrade);
        sb.append(", isTradeOTC: ").append(this.isTradeOTC);
        sb.append(", fastMarketIndicator: ").append(this.fastMarketIndicator);

        // The last three fields are printed after fastMarketIndicator, and the closing bracket is
        // appended after them.
        sb.append(", variationSign: ").append(this.variationSign);
        sb.append(", vwap: ").append(this.vwap);
        sb.append(", exchangeVwap: ").append(this.exchangeVwap);

        sb.append("]");

        return sb.toString();
    }
}
