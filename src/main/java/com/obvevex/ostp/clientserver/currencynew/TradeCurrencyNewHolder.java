/*
 * Pairs a base currency code with an array of currencies, and the base code must appear among the
 * entries. The constructor keeps the caller's array itself and sorts it by code in place.
 */
package com.obvevex.ostp.clientserver.currencynew;

import app.ui.AppUtils;

import java.io.Serializable;
import java.util.Arrays;

public class TradeCurrencyNewHolder implements Serializable {

	private static final long serialVersionUID = 8524720321232046722L;

	private String baseCurrency;

	private TradeCurrencyNew[] tradeCurrencies;

	public TradeCurrencyNewHolder() {
	}

	public TradeCurrencyNewHolder(String baseCurrency, TradeCurrencyNew[] tradeCurrencies) {
		AppUtils.requireVisibleText(baseCurrency);
		AppUtils.requireNonEmptyArray(tradeCurrencies);

		// Scans linearly for an entry whose code equals the base code. With entries [USD, EUR],
		// base "EUR" passes and base "GBP" throws.
		boolean found = false;
		for (TradeCurrencyNew c : tradeCurrencies) {
			if (baseCurrency.equals(c.getCode())) {
				found = true;
				break;
			}
		}
		if (!found) {
			throw new IllegalArgumentException("base code not defined in currency array");
		}
		this.baseCurrency = baseCurrency;
		this.tradeCurrencies = tradeCurrencies;

		// Arrays.sort works in place on the stored array, so the caller's array and
		// getTradeCurrencies see the same order, e.g. [USD, EUR] becomes [EUR, USD].
		Arrays.sort(tradeCurrencies);
	}

	public String getBaseCurrency() {
		return baseCurrency;
	}

	public TradeCurrencyNew[] getTradeCurrencies() {
		return tradeCurrencies;
	}
}
