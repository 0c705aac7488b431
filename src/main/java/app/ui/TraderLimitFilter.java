/*
 * Applies one user's trader limits to contract lookups and selection lists. The constructor turns
 * each TraderLimitInfo into a TraderLimit kept both in an array, which the matching helpers scan,
 * and in a map keyed by makeKey, which findLimit probes. Flags derived from the enabled switch
 * gate the work: enabled for findLimit, filterActive for hasLimit and the filter methods,
 * restricted for isExchangeAllowed. When limits are disabled both collections are null, and every
 * public method returns before reading them.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TraderLimitFilter implements LimitFilter {

	private static final Logger logger = LoggerFactory.getLogger(TraderLimitFilter.class);
	
	private final boolean enabled;
	private final boolean filterActive;
	private final boolean restricted;
	private final TraderLimit[] limits;
	private final Map limitsByKey;
	
	public TraderLimitFilter(boolean traderLimitsEnabled, boolean areaActive, boolean areaRestricted, TraderLimitInfo[] traderLimits) throws Exception {
		this.enabled = traderLimitsEnabled;
		// Both area flags count only when limits are enabled, so a disabled filter is never active
		// or restricted.
		this.filterActive = traderLimitsEnabled && areaActive;
		this.restricted = traderLimitsEnabled && areaRestricted;
		if (traderLimitsEnabled) {
			// Enabled limits need at least one entry, and an invalid entry is logged and aborts
			// construction with an exception.
			if (Values.isNotEmpty(traderLimits) == false) {
				throw new Exception("No Trader Limit data for this user!");
			}
			this.limits = new TraderLimit[traderLimits.length];
			this.limitsByKey = new HashMap(traderLimits.length);
			for (int i = 0; i < traderLimits.length; i++) {
				TraderLimitInfo traderLimitInfo;
				if ((traderLimitInfo = traderLimits[i]).isValid() == false) {
					logger.error(new StringBuilder().append("Invalid Trader Limit configuration: ").append(traderLimitInfo.toString()).toString());
					throw new Exception("Invalid Trader Limit configuration, please contact your system administrator.");
				}
				TraderLimit limit;
				this.limits[i] = limit = new TraderLimit(traderLimitInfo);
				// Entries with the same key leave the later one in the map, while both stay in the
				// array used for matching.
				this.limitsByKey.put(makeKey(limit.getExchange(), limit.getInstrumentCode(), limit.getMarketLicsym()), limit);
			}
		} else {
			this.limits = null;
			this.limitsByKey = null;
		}
	}

	@Override
	public final TraderLimit findLimit(GLContractInfo contract) {
		AppUtils.requireNonNull(contract);
		if (this.enabled == false) { return null; }
		String oracleExchangeName = contract.getOracleExchangeName();
		String instrumentCode = contract.getInstrumentCode();
		MarketLicsym marketLicsym = contract.getGlContract().getMarketLicsym();
		// Probes from most to least specific: exact exchange, code and licsym; then any licsym;
		// then any code; then the all-wildcard key. For exchange EX and code ABC the later probes
		// are "EX:ABC:-", "EX:-:-" and "-:-:-"; null if none exists.
		TraderLimit limit = (TraderLimit)this.limitsByKey.get(makeKey(oracleExchangeName, instrumentCode, marketLicsym));
		if (limit == null) {
			limit = (TraderLimit)this.limitsByKey.get(makeKey(oracleExchangeName, instrumentCode, null));
		}
		if (limit == null) {
			limit = (TraderLimit)this.limitsByKey.get(makeKey(oracleExchangeName, "-", null));
		}
		if (limit == null) {
			limit = (TraderLimit)this.limitsByKey.get(makeKey("-", "-", null));
		}
		return limit; 
	}
	
	private static boolean matchesExchange(String key, String check) {
		// A limit value of "-" matches anything; the same test serves for instrument codes.
		if (key.equals("-") || key.equals(check)) { return true; }
		return false;
	}
	
	@Override
	public final boolean isExchangeAllowed(String check) {
		return (this.restricted == false || hasExchangeLimit(check));
	}
	
	private boolean hasExchangeLimit(String check) {
		for (TraderLimit limit : this.limits) {
			if (matchesExchange(limit.getExchange(), check)) { return true; } 
		}
		return false;
	}
	
	private boolean matchesInstrument(ObvevexExchange exchange, String instrumentCode) {
		for (TraderLimit limit : this.limits) {
			// An instrument passes when a single limit matches both the exchange's database name
			// and the instrument code, either allowing "-".
			if (matchesExchange(limit.getExchange(), exchange.getDbName())) {
				if (matchesExchange(limit.getInstrumentCode(), instrumentCode)) {
					return true;
				}
			} 
		}
		return false;
	}

	private boolean matchesInstrumentLicsym(ObvevexExchange exchange, String instrumentCode, MarketLicsym[] licsyms) {
		for (TraderLimit limit : this.limits) {
			if (matchesExchange(limit.getExchange(), exchange.getDbName())) {
				if (matchesExchange(limit.getInstrumentCode(), instrumentCode)) {
					boolean licsymMatch;
					MarketLicsym marketLicsym = limit.getMarketLicsym();
					// A limit without a licsym matches every licsym; one with a licsym needs it in
					// the given array.
					if (marketLicsym != null && Arrays.asList(licsyms).contains(marketLicsym) == false) {
						licsymMatch = false;
					} else {
						licsymMatch = true;
					}
					if (licsymMatch) { return true; }
				}
			}
		}
		return false;
	}
	
	@Override
	public final boolean hasLimit(GLContractInfo contract) {
		AppUtils.requireNonNull(contract);
		// Only an active filter can refuse a contract, and only when no limit is found, wildcard
		// fallbacks included.
		if (this.filterActive && findLimit(contract) == null) {
			return false;
		}
		return true;
	}
	
	private static String makeKey(String exchangeName, String instrumentCode, MarketLicsym marketLicsym) {
		StringBuffer sb = new StringBuffer();
		sb.append(exchangeName);
		sb.append(":");
		sb.append(instrumentCode);
		sb.append(":");
		// A null licsym is written as "-", so keys look like "EX:ABC:-" or end with the licsym's
		// name.
		sb.append((marketLicsym == null) ? "-" : marketLicsym.name());
		return sb.toString();
	}
	
	@Override
	public final ExchangeInfo[] filterExchanges(ExchangeInfo[] exchanges) {
		// Filtering is skipped when inactive and for null or empty input, which is returned as is;
		// otherwise a new array keeps the passing entries in input order.
		if (this.filterActive == false || Values.isNotEmpty(exchanges) == false) {
			return exchanges;
		}
		List filtered = new ArrayList();
		for (ExchangeInfo exchangeInfo : exchanges) {
			if (hasExchangeLimit(exchangeInfo.getExchange())) {
				filtered.add(exchangeInfo);
			}
		}
		return (ExchangeInfo[])filtered.toArray(new ExchangeInfo[filtered.size()]);
	}
	
	@Override
	public final SLCInstrumentInfo[] filterInstruments(SLCInstrumentInfo[] instruments, ObvevexExchange exchange) {
		if (this.filterActive == false || Values.isNotEmpty(instruments) == false) {
			return instruments;
		}
		List filtered = new ArrayList();
		for (SLCInstrumentInfo info: instruments) {
			if (matchesInstrument(exchange, info.getInstrumentCode())) {
				filtered.add(info);
			}
		}
		return (SLCInstrumentInfo[])filtered.toArray(new SLCInstrumentInfo[filtered.size()]);
	}
	
	@Override
	public final MarketLicsym[] filterLicsyms(MarketLicsym[] licsyms, ObvevexExchange exchange, String code) {
		if (this.filterActive == false || Values.isNotEmpty(licsyms) == false) {
			return licsyms;
		}
		List filtered = new ArrayList();
		for (MarketLicsym info : licsyms) {
			// Each licsym is tested alone, so it passes if a limit matching the exchange and code
			// has either no licsym or exactly this one.
			if (matchesInstrumentLicsym(exchange, code, new MarketLicsym[] { info })) {
				filtered.add(info);
			}
		}
		return (MarketLicsym[])filtered.toArray(new MarketLicsym[filtered.size()]);
	}
	
	@Override
	public final String[] filterCodes(String[] codes, ObvevexExchange exchange, String code, MarketLicsym[] licsyms) {
		if (this.filterActive == false || Values.isNotEmpty(codes) == false) {
			return codes;
		}
		List filtered = new ArrayList();
		for (String info : codes) {
			// The test uses only exchange, code and licsyms, not the element, so either every code
			// passes or none does.
			if (matchesInstrumentLicsym(exchange, code, licsyms)) {
				filtered.add(info);
			}
		}
		return (String[])filtered.toArray(new String[filtered.size()]);
	}
	
}
