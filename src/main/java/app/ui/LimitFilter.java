/*
 * Decides which exchanges, instruments, licsyms and codes a trader may see, and which TraderLimit,
 * if any, applies to a contract; each filter method takes an array and returns the entries that
 * pass.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public interface LimitFilter {

	boolean isExchangeAllowed(String exchange);

	TraderLimit findLimit(GLContractInfo contract);

	boolean hasLimit(GLContractInfo contract);

	ExchangeInfo[] filterExchanges(ExchangeInfo[] exchangeInfos);
	
	SLCInstrumentInfo[] filterInstruments(SLCInstrumentInfo[] contracts, ObvevexExchange exchange);

	MarketLicsym[] filterLicsyms(MarketLicsym[] licsyms, ObvevexExchange exchange, String code);

	String[] filterCodes(String[] contractInfos, ObvevexExchange exchange, String code, MarketLicsym[] licsyms);
}
