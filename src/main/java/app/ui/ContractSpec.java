/*
 * Mutable description of a position in the contract tree: exchange, instrument, market, key, trade
 * type and label, plus the ContractTreeNode that formats it for display. Equality and hashing rest
 * on the identifying fields only, so two specs that differ just in trade type, label or formatter
 * are equal.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public final class ContractSpec {
	
	private ObvevexExchange exchange;
	private SLCInstrumentInfo instrument;
	private MarketLicsym market;
	private ContractTreeNode formatter;
	private String key;
	private TradeType tradeType;
	private String label;
	
	public ContractSpec() {
		super();
	}
	
	/**
	 * Copies every field except formatter, so the copy needs setFormatter before toString is
	 * called.
	 */
	public ContractSpec(final ContractSpec other) {
		this.exchange = other.exchange;
		this.instrument = other.instrument;
		this.market = other.market;
		this.key = other.key;
		this.tradeType = other.tradeType;
		this.label = other.label;
	}
	
	/**
	 * Returns null while no exchange is set; getInstrumentDescription and getInstrumentCode
	 * likewise return null without an instrument.
	 */
	public final String getDbName() {
		if (exchange == null) {
			return null;
		} else {
			return exchange.getDbName();
		}
	}
	
	public final String getInstrumentDescription() {
		if (instrument == null) {
			return null;
		} else {
			return instrument.getInstrumentDesc();
		}
	}
	
	public final MarketLicsym getMarket() {
		return market;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final void setMarket(final MarketLicsym mi) {
		this.market = mi;
	}
	
	public final ObvevexExchange getExchange() {
		return exchange;
	}
	
	public final void setExchange(final ObvevexExchange exchange) {
		this.exchange = exchange;
	}
	
	@Override
	public final String toString() {
		// Delegates to the formatter, which must have been set; the label field plays no part.
		return formatter.getLabel(this);
	}
	
	public final synchronized void setFormatter(final ContractTreeNode formatter) {
		this.formatter = formatter;
	}
	
	public final TradeType getTradeType() {
		return tradeType;
	}
	
	public final void setTradeType(final TradeType tradeType) {
		this.tradeType = tradeType;
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof ContractSpec)) {
			return false;
		} else {
			ContractSpec other = (ContractSpec)o;
			// Market is compared by reference, while exchange, instrument and key use
			// Values.equalsNullSafe; trade type, label and formatter are ignored.
			return Values.equalsNullSafe(exchange, other.exchange)
					&& Values.equalsNullSafe(instrument, other.instrument)
					&& market == other.market
					&& Values.equalsNullSafe(key, other.key);
		}
	}

	/**
	 * Hashes exchange, key and instrument, all of which equals compares, so equal specs share a
	 * hash; changing these through the setters while the spec sits in a hashed collection changes
	 * its hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((exchange == null) ? 0 : exchange.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((instrument == null) ? 0 : instrument.hashCode());
		return result;
	}
	
	public final SLCInstrumentInfo getInstrument() {
		return instrument;
	}
	
	public final String getInstrumentCode() {
		if (instrument == null) {
			return null;
		} else {
			return instrument.getInstrumentCode();
		}
	}

	public final void setInstrument(final SLCInstrumentInfo instrument) {
		this.instrument = instrument;
	}
	
	public final void setLabel(final String label) {
		this.label = label;
	}
	
	public final String getLabel() {
		return label;
	}
	
	
}
