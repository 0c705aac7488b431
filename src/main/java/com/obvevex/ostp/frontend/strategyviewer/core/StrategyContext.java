package com.obvevex.ostp.frontend.strategyviewer.core;

import app.ui.Contract;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public interface StrategyContext {
    int getLegCount();

    /**
     * Returns the <code>leg</code>th (zero-based) contract of <code>this</code>
     * strategy.
     *
     * @param leg zero-based index
     * @return <code>Contract</code>
     */
    Contract getContractAt(int leg);

    /**
     * legOffset is interpreted by the implementation; the side it returns may differ from the
     * input.
     */
    BuySell resolveSide(BuySell side, int legOffset);

    /**
     * Informs this strategy that the type of strategy has changed.
     * @param value <code>TradeType</code>
     */
    default void setStrategyType(final TradeType value) {}

    TradeType getStrategyType();

    /**
     * Returns the ratio of the given leg of <code>this</code> strategy.
     * @return <code>double</code>
     */
    double getLegRatio(int value);

    /**
     * Returns the target price of <code>this</code> strategy.
     * @return <code>double</code>
     */
    double getTargetPrice();

    /**
     * Sets the description of <code>this</code> strategy.
     * @param value description text
     */
    default void setDescription(final String value) {}

    /**
     * @return the target coefficient of <code>this</code> strategy
     */
    double getTargetCoefficient();

    /**
     * Returns the exchange of the strategy.
     * @return <code>String</code>
     */
    String getExchange();

    /**
     * The default setters above do nothing unless an implementation overrides them.
     */
    String getStrategyName();

    SLCInstrumentInfo getInstrumentInfo();
}
