/*
 * Pairs an exchange with its clearing key value in a serializable holder. The two-argument
 * constructor rejects null for both parts. The deprecated no-argument constructor leaves both
 * fields null.
 */
package com.obvevex.ostp.clientserver.exchangeinfo.clearing.data;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;

/**
 * Data Structure that pairs an exchange with its clearing key value.
 */
public final class ClearingExchangeField implements Serializable {
	private static final long serialVersionUID = -5102122417603394088L;
	private ObvevexExchange exchange;
	private ClearingKeyValue keyValue;

	@Deprecated
	public ClearingExchangeField() {
		// For serialization
	}

	public ClearingExchangeField(ObvevexExchange exchange, ClearingKeyValue keyValue) {
		AppUtils.requireNonNull(exchange);
		AppUtils.requireNonNull(keyValue);
		this.exchange = exchange;
		this.keyValue = keyValue;
	}

	public final ObvevexExchange getExchange() {
		return exchange;
	}

	public final ClearingKeyValue getKeyValue() {
		return keyValue;
	}

	@Override
	public final String toString() {
		// Renders as [exchange: keyValue]. For example, exchange X with key value [T=V] prints [X:
		// [T=V]], and a no-argument instance prints [null: null].
		return "[" + exchange + ": " + keyValue + "]";
	}
}
