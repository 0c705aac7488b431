package com.syvaren.service2.descriptor.price.clientserver;

/**
 * The price service's current market values for one contract, as a PushMarketData update is built
 * from them. The price service behind the gateway provides it; prices are null and dates null or
 * empty when the market has no value for them.
 */
public interface MarketDataSource {
    /**
     * Prices are boxed so null can mark a missing value. The int volumes and quantities have no
     * such empty value.
     */
    Double getAsk();

    String getAskDate();

    int getAskImplied();

    int getAskVol();

    Double getBid();

    String getBidDate();

    int getBidImplied();

    int getBidVol();

    Double getClose();

    String getCloseDate();

    Double getHigh();

    String getHighDate();

    Double getIndicativeOpen();

    Double getLast();

    String getLastDate();

    long getLastTradeTime();

    boolean isLastImplied();

    int getLastVol();

    Double getLow();

    String getLowDate();

    Double getOpen();

    Double getOpenInterest();

    String getSettlementDate();

    Double getSettlementPrice();

    int getVolume();

    Double getValuationPrice();

    Double getClose2();

    int getTheoriticalOpeningQuantity();

    String getSuspensionIndicator();

    String getTradingPhase();

    Double getPercentVar();

    Double getLastPriceOTC();

    int getLastQuantityOTC();

    String getLastTradeTimeOTC();

    String getTransactionType();

    boolean isTrade();

    boolean isTradeOTC();

    Double getPreviousSettlementPrice();

    /**
     * 0 or 1 as in YesNo; YesNoDescriptor.decode turns it into the flag.
     */
    int getFastMarketIndicator();

    String getVariationSign();

    Double getVwap();

    Double getExchangeVwap();
}
