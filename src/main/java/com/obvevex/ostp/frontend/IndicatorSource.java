/*
 * Read side of the order indicators: total remaining quantity per contract and side, quantity at
 * one price, the full price-to-group map, and registration of change listeners.
 */
package com.obvevex.ostp.frontend;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.util.Map;

public interface IndicatorSource {
    void addListener(ContractListener contractListener);
    
    int getBuyQtyAtPrice(GLContract rate2, Double key);
    
    int getSellQtyAtPrice(GLContract rate2, Double key);
    
    int getBuyQty(GLContract rate2);
    
    int getSellQty(GLContract rate2);
    
    /**
     * Groups the contract's orders for the given side by price and returns the groups keyed by
     * that price.
     */
    Map<Double, OrderGroup> buildPriceLevels(GLContract rate2, BuySell sell);
}
