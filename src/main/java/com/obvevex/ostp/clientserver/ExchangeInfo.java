/*
 * Serializable value object wrapping a single ObvevexExchange, plus static helpers that turn
 * ExchangeInfo arrays into sorted name or exchange arrays. Equality and hashing depend only on the
 * wrapped exchange, and ordering uses its DB name. A null array given to the helpers yields an
 * empty array.
 */
package com.obvevex.ostp.clientserver;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Exchange information.
 */
public class ExchangeInfo implements Serializable, Comparable {

	private static final long serialVersionUID = -658213536964255958L;

	protected ObvevexExchange obvevexExchange;

	protected String mExchange;

	/**
	 * Leaves the exchange null, so setObvevexExchange must run before getExchange, toString or
	 * compareTo, which dereference it.
	 */
	public ExchangeInfo() { }

    public ExchangeInfo(ObvevexExchange exchange) {
        AppUtils.requireNonNull(exchange);
        this.obvevexExchange = exchange;
        mExchange = null;
    }

    public ObvevexExchange getObvevexExchange() {
        return obvevexExchange;
    }

    public void setObvevexExchange(ObvevexExchange exchange) {
        this.obvevexExchange = exchange;
    }

    /**
     * Uses the exchange's toString, whereas this class's toString returns the DB name.
     */
    public String getExchange() {
		return obvevexExchange.toString();
	}

	public String getDeprecatedExchange() {
		return mExchange;
	}

    @Override public String toString() {
        return obvevexExchange.getDbName();
    }

    /**
     * Names are DB names sorted lexicographically.
     */
    public static String[] getExchanges(ExchangeInfo[] exchangeInfos) {
		if (exchangeInfos == null) {
			return new String[0];
		}
        return Arrays.stream(exchangeInfos).map(x -> x.getObvevexExchange().getDbName()).sorted(String::compareTo)
                .toArray(String[]::new);
	}

    public static ObvevexExchange[] getObvevexExchanges(ExchangeInfo[] exchangeInfos) {
        if (exchangeInfos == null) {
            return new ObvevexExchange[0];
        }
        // Sorting by compareTo orders by DB name, so this output lines up with getExchanges.
        return Arrays.stream(exchangeInfos).sorted(ExchangeInfo::compareTo).map(x -> x.getObvevexExchange())
                .toArray(ObvevexExchange[]::new);
    }

    public static ObvevexExchange getObvevexExchangeName(ExchangeInfo exchangeInfo) {
        return exchangeInfo == null ? null : exchangeInfo.getObvevexExchange();
	}

    /** Sort by Obvevex exchange name. */
    public int compareTo(ExchangeInfo o) {
        return AppUtils.compareNullable(getObvevexExchange().getDbName(), o.getObvevexExchange().getDbName());
	}

    @Override public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null exchange hashes to 0, which keeps hashCode consistent with equals.
        result = prime * result + ((obvevexExchange == null) ? 0 : obvevexExchange.hashCode());
        return result;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a plain ExchangeInfo.
        if (getClass() != obj.getClass())
            return false;
        ExchangeInfo other = (ExchangeInfo) obj;
        if (obvevexExchange != other.obvevexExchange)
            return false;
        return true;
    }

    /**
     * The raw Comparable bridge casts its argument, so anything other than an ExchangeInfo raises
     * ClassCastException.
     */
    @Override public int compareTo(Object o) {
		return compareTo((ExchangeInfo) o);
	}
}
