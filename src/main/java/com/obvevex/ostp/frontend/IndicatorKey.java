/*
 * Value key pairing a contract with an order side, so that a hash map holds at most one entry per
 * contract and side. IndicatorTracker.refresh uses it to collapse working orders into one
 * representative per pair. Equality and hashing both use the two fields, which the constructor
 * requires to be non-null.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

final class IndicatorKey {

	private final GLContract contract;
	private final BuySell sell;

	private IndicatorKey(GLContract contract, BuySell sell) {
		super();
		AppUtils.requireNonNull(contract);
		AppUtils.requireNonNull(sell);
		this.contract = contract;
		this.sell = sell;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndicatorKey other = (IndicatorKey) obj;
		if (!Values.equalsNullSafe(sell, other.sell))
			return false;
		if (!Values.equalsNullSafe(contract, other.contract))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example of the hash: a contract hash of 10 and a side hash of 2 give (31 + 10) * 31 + 2
		// = 1273.
		int result = prime + contract.hashCode();
		result = prime * result + sell.hashCode();
		return result;
	}

	IndicatorKey(GLContract contract, BuySell sell, byte unused) {
		this(contract, sell);
	}

}
