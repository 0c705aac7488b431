/*
 * A mutable record of one strategy definition: where it applies (an exchange and an optional
 * instrument code), the trade type and sub trade type it names, a description, and its leg rules.
 * StrategyRuleRegistry builds a StrategyKey from these fields for each loaded rule and returns the
 * rules from its lookups. findRuleByLegs hands out a clone whose exchange is replaced, so the
 * stored rule is not changed.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Arrays;

public class StrategyRule implements Cloneable {
	
	private ObvevexExchange exchange;
	private String instrumentCode;
	private TradeType tradeType;
	private String subTradeType;
	private String description;
	private LegRule[] legRules;
	
	public ObvevexExchange getExchange() {
		return exchange;
	}
	
	public String getInstrumentCode() {
		return instrumentCode;
	}
	
	public TradeType getTradeType() {
		return tradeType;
	}
	
	public String getSubTradeType() {
		return subTradeType;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the stored array. The registry passes it into StrategyKey, so the rule and its key
	 * share one array.
	 */
	public LegRule[] getLegs() {
		return legRules;
	}
	
	public void setLegRules(LegRule[] legRules) {
		this.legRules = legRules;
	}
	
	public void setExchange(ObvevexExchange exchange) {
		this.exchange = exchange;
	}
	
	public void setInstrumentCode(String instrumentCode) {
		this.instrumentCode = instrumentCode;
	}
	
	public void setTradeType(TradeType tradeType) {
		this.tradeType = tradeType;
	}
	
	public void setSubTradeType(String subTradeType) {
		this.subTradeType = subTradeType;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public StrategyRule clone() {
		// A shallow copy: the leg rule array is shared, not duplicated.
		try {
			// Object.clone copies each field reference. It cannot throw here because the class
			// implements Cloneable, so the catch exists only to satisfy the checked exception.
			return (StrategyRule)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[exchange: ").append(exchange);
		builder.append(", instrumentCode: ").append(instrumentCode);
		builder.append(", tradeType: ").append(tradeType);
		builder.append(", subTradeType: ").append(subTradeType);
		builder.append(", description: ").append(description);
		// Arrays.toString prints each leg through LegRule.toString and prints "null" for a null
		// array.
		builder.append(", legRules: ").append(Arrays.toString(legRules));
		builder.append("]");
		return builder.toString();
	}
	
}
