/*
 * Holds the two lists a rules document fills, exchange-to-trade-type entries and strategy
 * definitions, and hands out those same mutable lists.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import java.util.ArrayList;
import java.util.List;

public class CreateMarketRules {
	
	private final List exchangeStrategies = new ArrayList();
	private final List strategyDefinitions = new ArrayList();
	
	public List getExchangeStrategies() {
		return exchangeStrategies;
	}
	
	public List getStrategyDefinitions() {
		return strategyDefinitions;
	}
	
}
