/*
 * Pairs one exchange with the trade types it supports. StrategyRuleRegistry stores each pair in
 * its exchange-to-types map, and that map decides which exchanges offer create market and which
 * types they list.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Arrays;

public class ExchangeStrategies {
	
	private final ObvevexExchange exchange;
	private final TradeType[] supportedStrategies;
	
	public ExchangeStrategies(ObvevexExchange exchange, TradeType[] supportedStrategies) {
		this.exchange = exchange;
		this.supportedStrategies = supportedStrategies;
	}
	
	public ObvevexExchange getExchange() {
		return exchange;
	}
	
	/**
	 * Returns the array stored in the field, so a caller sees and shares the same array.
	 */
	public TradeType[] getSupportedTradeTypes() {
		return supportedStrategies;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[exchange: ").append(exchange);
		builder.append(", supportedStrategies: ").append(Arrays.toString(supportedStrategies));
		builder.append("]");
		return builder.toString();
	}
	
}
