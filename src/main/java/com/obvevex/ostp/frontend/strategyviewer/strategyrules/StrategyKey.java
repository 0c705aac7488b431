/*
 * Identifies a strategy rule by exchange, instrument code, trade type and sub trade type, and
 * serves as the key of StrategyRuleRegistry's rule map. A null instrument code or sub trade type
 * is stored as an empty string, so a lookup that passes null finds a rule that was defined without
 * that value. Two definitions that differ only in their legs produce equal keys, and the later one
 * replaces the earlier one in the registry map.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

/**
 * Convenience class for creating a key for StrategyRule definitions. The class implements hashCode and equals.
 */
public final class StrategyKey {
	
	private final ObvevexExchange exchange;
	private final String instrumentCode;
	private final TradeType tradeType;
	private final String subTradeType;
	
	/**
	 * Leg rules of the strategy being represented by this StrategyKey. Note that leg rules are not involved in
	 * hashcode/equals logic.
	 */
	private final LegRule[] legRules;
	
	public StrategyKey(TradeType tradeType, ObvevexExchange exchange, String instrumentCode, String subTradeType) {
		// Keys built here carry a null leg array. Lookups work the same because legs play no part
		// in equality.
		this(tradeType, exchange, instrumentCode, subTradeType, (LegRule[])null);
	}
	
	public StrategyKey(TradeType tradeType, ObvevexExchange exchange, String instrumentCode, String subTradeType, LegRule[] legRules) {
		AppUtils.requireNonNull(tradeType);
		AppUtils.requireNonNull(exchange);
		// Runs after the null check, so validateObvevexExchange never sees a null exchange.
		ObvevexExchange.validateObvevexExchange(exchange);
		
		this.tradeType = tradeType;
		this.exchange = exchange;
		// Turning null into an empty string lets hashCode call instrumentCode.hashCode() safely
		// and makes null and "" the same key. For example, keys built with null and with "" for
		// the code are equal.
		this.instrumentCode = (instrumentCode != null) ? instrumentCode : "";
		this.subTradeType = (subTradeType != null) ? subTradeType : "";
		// The array is kept as passed, so later changes to it show through getLegRules.
		this.legRules = legRules;
	}
	
	public final LegRule[] getLegRules() {
		return legRules;
	}
	
	@Override
	public final int hashCode() {
		int result = 1;
		result = 31 * result + exchange.hashCode();
		result = 31 * result + instrumentCode.hashCode();
		result = 31 * result + tradeType.hashCode();
		result = 31 * result + subTradeType.hashCode();
		return result;
	}
	
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Because the class is final, this instanceof test amounts to an exact class check.
		if (!(other instanceof StrategyKey)) {
			return false;
		}
		final StrategyKey that = (StrategyKey)other;
		// Exchange and trade type are compared by identity. The two strings are never null after
		// construction, so the null-safe comparison acts as a plain equals.
		return (exchange == that.exchange)
			&& (tradeType == that.tradeType)
			&& Values.equalsNullSafe(instrumentCode, that.instrumentCode)
			&& Values.equalsNullSafe(subTradeType, that.subTradeType);
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[exchange: ").append(exchange);
		builder.append(", instrumentCode: ").append(instrumentCode);
		builder.append(", tradeType: ").append(tradeType);
		builder.append(", subTradeType: ").append(subTradeType);
		builder.append("]");
		return builder.toString();
	}
	
}
