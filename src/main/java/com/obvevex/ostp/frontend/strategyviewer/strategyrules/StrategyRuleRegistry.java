/*
 * Loads the create-market rules once, when the lazily created singleton is first built, into two
 * maps: exchange to supported trade types, and StrategyKey to StrategyRule. Queries on those maps
 * answer which configured exchanges support create market, which strategy groups and trade types
 * an exchange offers, which sub trade types exist, and which rule fits an instrument or a set of
 * legs. Lookups fall back in a fixed order: an exact instrument code first, then rules on the same
 * exchange with no instrument code, then defaults on ObvevexExchange.NONE. A failed load is only
 * logged, which can leave the maps partly or wholly empty.
 */
package com.obvevex.ostp.frontend.strategyviewer.strategyrules;

import app.ui.AppUtils;
import app.ui.Config;
import app.ui.Contract;
import app.ui.ContractStrategy;
import app.ui.LogSanitizer;
import app.ui.StaticDataProviderHolder;
import app.ui.StrategyRuleChecker;
import app.ui.Values;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StrategyRuleRegistry {
	
	private static final Logger log = LoggerFactory.getLogger(StrategyRuleRegistry.class);
	
	/**
	 * Set once by getInstance. The constructor fills the maps, and no method of this class writes
	 * to them afterwards.
	 */
	private static StrategyRuleRegistry instance = null;
	
	/**
	 * Maps StrategyKey to StrategyRule. A later definition with an equal key overwrites the
	 * earlier one.
	 */
	private Map strategyRules = new HashMap();
	/**
	 * Maps ObvevexExchange to a fixed-size List of TradeType made by Arrays.asList.
	 */
	private Map exchangeTypes = new HashMap();
	
	private StrategyRuleRegistry() {
		loadRules();
	}
	
	/**
	 * Synchronized, so concurrent first calls construct the registry and load the rules only once.
	 */
	public static synchronized StrategyRuleRegistry getInstance() {
		if (instance == null) {
			instance = new StrategyRuleRegistry();
		}
		return instance;
	}
	
	/**
	 * Keeps exchanges in the order of CREATE_MARKET_EXCHANGES, matched by database name, and then
	 * drops those with no supported types. A name listed twice adds its exchange twice. Calling
	 * this can trigger the first load.
	 */
	public static List getCreateMarketExchanges() {
		List<ExchangeInfo> allExchanges = Arrays.asList(StaticDataProviderHolder.getInstance().getExchanges());
		List userExchanges = new ArrayList();
		for (String exchange : (List<String>)Config.getUserSettings().CREATE_MARKET_EXCHANGES) {
			allExchanges.stream().filter(
				exch -> Values.equalsNullSafe(exch.getObvevexExchange().getDbName(), exchange)).forEach(
					exch -> userExchanges.add(exch));
		}
		
		// get exchanges that support create market
		StrategyRuleRegistry registry = StrategyRuleRegistry.getInstance();
		// The private map can be read here because this static method belongs to the class. An
		// exchange with no map entry, for example after a failed load, is filtered out.
		List createMarketExchanges = Arrays.stream(
			(ExchangeInfo[])userExchanges.toArray(new ExchangeInfo[0])).filter(
				exch -> registry.exchangeTypes.containsKey(exch.getObvevexExchange())).collect(Collectors.toList());
		return createMarketExchanges;
	}
	
	/**
	 * Returns the distinct strategy groups of the exchange's trade types, sorted; an exchange
	 * without an entry gives an empty list. Sorting requires the group values to be mutually
	 * Comparable.
	 */
	public final List getStrategyGroups(ObvevexExchange exchange) {
		// get supported types by exchange
		List supportedTypes = (List)exchangeTypes.get(exchange);
		
		// get unique strategy groups by exchange
		Set strategyGroups = new HashSet();
		if (Values.isNotEmpty(supportedTypes)) {
			for (Iterator iter = supportedTypes.iterator(); iter.hasNext();) {
				TradeType type = (TradeType)iter.next();
				strategyGroups.add(type.getStrategyGroup());
			}
		}
		List result = new ArrayList(strategyGroups);
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Returns the stored list itself, or null when the exchange has no entry.
	 */
	public final List getTradeTypes(ObvevexExchange exchange) {
		// get supported types by exchange
		return (List)exchangeTypes.get(exchange);
	}
	
	/**
	 * Takes the strategy group from the first leg's name label, so at least one leg is required.
	 * The candidates are tried in sorted order, and the first one whose rule the checker matches
	 * is returned. The result is "?" when there are candidates but none match, and "" when there
	 * are none.
	 */
	public final String findStrategyName(Contract contractLeg) {
		AppUtils.requireTrue(contractLeg instanceof ContractStrategy);
		ContractStrategy contractStrategy = (ContractStrategy)contractLeg;
		
		SLCInstrumentInfo instrument = contractStrategy.getInstrument();
		ObvevexExchange exchange = instrument.getObvevexExchange();
		TradeType tradeType = contractStrategy.getStrategyType();
		String strategyGroup = contractStrategy.getLegAt(0).getNameLabel();
		
		List subStrategies = getSubTradeTypes(exchange, tradeType, strategyGroup);
		if (Values.isNotEmpty(subStrategies)) {
			StrategyRuleChecker ruleChecker = new StrategyRuleChecker(contractStrategy);
			for (Iterator iter = subStrategies.iterator(); iter.hasNext();) {
				String strategy = (String)iter.next();
				// Uses the instrument's own exchange and code with the candidate as the sub trade
				// type. A null result is passed on to matchesRule as it is.
				StrategyRule rule = findRule(instrument, contractStrategy.getStrategyType(), strategy);
				boolean match = ruleChecker.matchesRule(rule);
				if (match) {
					return strategy;
				}
			}
			return "?";
		} else {
			return "";
		}
	}
	
	/**
	 * Gathers sub trade types in three tiers, and each tier runs only if the ones before it found
	 * nothing. For example, on an exchange whose only rules for the group carry no sub trade type,
	 * tier one is empty and tier two lists the sub trade types of that exchange's rules with a
	 * blank instrument code.
	 */
	public final List getSubTradeTypes(ObvevexExchange exchange, TradeType tradeType, String strategyGroup) {
		List subTradeTypes = new ArrayList();
		// A null exchange or trade type, or a blank group, gives an empty list after a warning
		// instead of an exception.
		if (exchange == null || tradeType == null || !Values.isNotBlank(strategyGroup)) {
			log.warn("passed empty value: {} / {} / {}",
				exchange, tradeType, LogSanitizer.sanitizeString(strategyGroup));
		} else {
			for (Iterator iter = strategyRules.values().iterator(); iter.hasNext();) {
				StrategyRule rule = (StrategyRule)iter.next();
				// In this first tier the strategy group is compared against the rule's instrument
				// code.
				if ((rule.getExchange() == exchange)
					&& (Values.equalsNullSafe(rule.getInstrumentCode(), strategyGroup))
					&& (rule.getTradeType() == tradeType)
					&& Values.isNotBlank(rule.getSubTradeType())) {
					subTradeTypes.add(rule.getSubTradeType());
				}
			}
			
			if (!Values.isNotEmpty(subTradeTypes)) {
				for (Iterator iter = strategyRules.values().iterator(); iter.hasNext();) {
					StrategyRule rule = (StrategyRule)iter.next();
					if ((rule.getExchange() == exchange)
						&& (!Values.isNotBlank(rule.getInstrumentCode()))
						&& (rule.getTradeType() == tradeType)
						&& Values.isNotBlank(rule.getSubTradeType())) {
						subTradeTypes.add(rule.getSubTradeType());
					}
				}
			}
			
			// fall back to default rules defined for the NONE exchange
			if (!Values.isNotEmpty(subTradeTypes)) {
				for (Iterator iter = strategyRules.values().iterator(); iter.hasNext();) {
					StrategyRule rule = (StrategyRule)iter.next();
					// This tier ignores the instrument code, so the same sub trade type can appear
					// more than once when NONE rules with different codes share it.
					if ((rule.getExchange() == ObvevexExchange.NONE)
						&& (rule.getTradeType() == tradeType)
						&& Values.isNotBlank(rule.getSubTradeType())) {
						subTradeTypes.add(rule.getSubTradeType());
					}
				}
			}
			// Sorting gives findStrategyName a fixed order of candidates whatever the HashMap
			// iteration order is.
			Collections.sort(subTradeTypes);
		}
		return subTradeTypes;
	}
	
	/**
	 * Method to take an instrument and find the matching rule (or exception).
	 *
	 * @param instrument instrument whose exchange and instrument code are looked up
	 * @return rule applicable to provided SLCInstrumentInfo, or null if none matches
	 */
	public final StrategyRule findRule(
		SLCInstrumentInfo instrument, TradeType tradeType, String strategyGroup) {
		AppUtils.requireNonNull(instrument);
		
		ObvevexExchange exchange = instrument.getObvevexExchange();
		String instrumentCode = instrument.getInstrumentCode();
		
		// first look up the rule by exact key
		StrategyKey strategyKey = new StrategyKey(
			tradeType,
			exchange,
			instrumentCode,
			strategyGroup);
		
		// The strategy group fills the key's sub trade type. Legs do not affect the match.
		StrategyRule result = (StrategyRule)strategyRules.get(strategyKey);
		
		// look up generic rule without instrumentCode wildcard
		if (result == null) {
			// The null code becomes "" inside StrategyKey, which matches rules defined without an
			// instrument code.
			strategyKey = new StrategyKey(tradeType, exchange, null, strategyGroup);
			result = (StrategyRule)strategyRules.get(strategyKey);
		}
		
		// look up default rule for trade
		if (result == null) {
			// The last fallback uses the defaults defined on NONE for the same trade type and
			// group.
			strategyKey = new StrategyKey(tradeType, ObvevexExchange.NONE, null, strategyGroup);
			result = (StrategyRule)strategyRules.get(strategyKey);
		}
		
		return result;
	}
	
	/**
	 * Scans every key that has legs and returns a copy of the first rule, in HashMap order, that
	 * passes three tests: the leg count equals the contract's, the key contains each contract leg,
	 * and its trade type is supported by the given exchange. Returns null when none passes.
	 */
	public final StrategyRule findRuleByLegs(ObvevexExchange exchange, List contractLegs) {
		AppUtils.requireNonNull(contractLegs);
		AppUtils.requireNonNull(exchange);
		
		for (Iterator iter = strategyRules.keySet().iterator(); iter.hasNext();) {
			StrategyKey strategyKey = (StrategyKey)iter.next();
			// Keys loaded without legs hold null here, and Arrays.asList(null) throws
			// NullPointerException, so such keys are skipped.
			if (strategyKey.getLegRules() == null) {
				continue;
			}
			List legRules = Arrays.asList(strategyKey.getLegRules());
			StrategyRule strategyRule = (StrategyRule)strategyRules.get(strategyKey);
			// Containment is checked in one direction only, along with equal size. For example,
			// contract legs [A, A] match rule legs [A, B].
			if (contractLegs.size() == legRules.size()
				&& contractLegs.stream().allMatch(leg -> legRules.contains(leg))
				&& ((List)exchangeTypes.get(exchange))
					.contains(strategyRule.getTradeType())) {
				// A copy carries the asked exchange, so the registry's own rule keeps its exchange.
				StrategyRule result = strategyRule.clone();
				result.setExchange(exchange);
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Fills exchangeTypes first and strategyRules second, then requires every supported trade type
	 * to have at least one definition. Entries put before a failure stay in the maps.
	 */
	private void loadRules() {
		try {
			CreateMarketRules allRules = CreateMarketRulesLoader.loadRules();
			Set allTradeTypes = new HashSet();
			for (Iterator iter = allRules.getExchangeStrategies().iterator(); iter.hasNext();) {
				ExchangeStrategies exchangeStrategy = (ExchangeStrategies)iter.next();
				List supportedStrategies = Arrays.asList(exchangeStrategy.getSupportedTradeTypes());
				allTradeTypes.addAll(supportedStrategies);
				ObvevexExchange.validateObvevexExchange(exchangeStrategy.getExchange());
				exchangeTypes.put(exchangeStrategy.getExchange(), supportedStrategies);
			}
			
			for (Iterator iter = allRules.getStrategyDefinitions().iterator(); iter.hasNext();) {
				StrategyRule rule = (StrategyRule)iter.next();
				StrategyKey key = new StrategyKey(
					rule.getTradeType(),
					rule.getExchange(),
					rule.getInstrumentCode(),
					rule.getSubTradeType(),
					rule.getLegs());
				strategyRules.put(key, rule);
			}
			
			// find supported types that have no definition
			for (Iterator iter = strategyRules.values().iterator(); iter.hasNext();) {
				StrategyRule strategyRule = (StrategyRule)iter.next();
				allTradeTypes.remove(strategyRule.getTradeType());
			}
			
			if (Values.isNotEmpty(allTradeTypes)) {
				// This exception is thrown inside the try, so it is caught and logged below, and
				// both maps stay filled.
				throw new IllegalArgumentException("undefined types: " + allTradeTypes);
			}
		} catch (Exception e) {
			// Every failure, including I/O and parse errors, is logged and swallowed, so the
			// constructor still completes.
			log.error("failed to load rules for create market: " + e.getMessage(), e);
		}
	}
	
}
