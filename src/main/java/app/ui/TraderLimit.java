/*
 * Immutable value for one configured trader limit: exchange, instrument code, an optional market
 * licsym, and warning and absolute limits, with equality and hashing over all five fields.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;

public final class TraderLimit {
	
	private final String exchange;
	private final String instrumentCode;
	private final MarketLicsym marketLicsym;
	private final int warningLimit;
	private final int absoluteLimit;
	
	public TraderLimit(TraderLimitInfo info) {
		// An instrument code of "1" is stored as "-", which TraderLimitFilter matches against any
		// instrument code and uses in its fallback keys.
		this(info.getExchange(), (Values.equalsNullSafe(info.getInstrumentCode(), "1") ? "-" : info.getInstrumentCode()), info.getMarketLicsym(), info.getWarningLimit(), info.getAbsoluteLimit());
	}
	
	private TraderLimit(String exchange, String instrumentCode, MarketLicsym marketLicsym, int warningLimit, int absoluteLimit) {
		// Exchange and instrument code must both be visible text; the licsym may be null, which
		// the filter treats as covering every licsym.
		AppUtils.requireVisibleText(exchange);
		AppUtils.requireVisibleText(instrumentCode);
		this.exchange = exchange;
		this.instrumentCode = instrumentCode;
		this.marketLicsym = marketLicsym;
		this.warningLimit = warningLimit;
		this.absoluteLimit = absoluteLimit;
	}

	public final String getExchange() {
		return this.exchange;
	}

	public final String getInstrumentCode() {
		return this.instrumentCode;
	}

	public final MarketLicsym getMarketLicsym() {
		return this.marketLicsym;
	}

	public final int getWarningLimit() {
		return this.warningLimit;
	}

	public final int getAbsoluteLimit() {
		return this.absoluteLimit; 
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.absoluteLimit;
		result = prime * result + ((this.exchange == null) ? 0 : this.exchange.hashCode());
		result = prime * result + ((this.instrumentCode == null) ? 0 : this.instrumentCode.hashCode());
		result = prime * result + ((this.marketLicsym == null) ? 0 : this.marketLicsym.hashCode());
		result = prime * result + this.warningLimit;
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		final TraderLimit other = (TraderLimit)obj;
		if (this.warningLimit != other.warningLimit) { return false; }
		if (this.absoluteLimit != other.absoluteLimit) { return false; }
		// Licsyms are compared by reference, so two limits are equal only when they hold the same
		// MarketLicsym instance or both hold null.
		if ((this.marketLicsym != other.marketLicsym)) { return false; } 
		if (Values.equalsNullSafe(this.exchange, other.exchange) == false) { return false; } 
		if (Values.equalsNullSafe(this.instrumentCode, other.instrumentCode) == false) { return false; }
		return true;
	}

	@Override
	public final String toString() {
		// Slash-joined fields, e.g. exchange EX, code "-", no licsym, limits 5 and 10 give
		// "EX/-/null/5/10".
		return new StringBuilder().append(this.exchange).append("/").append(this.instrumentCode).append("/").append(this.marketLicsym).append("/").append(this.warningLimit).append("/").append(this.absoluteLimit).toString();
	}

}
