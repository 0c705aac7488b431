/*
 * Holds one currency code with a rate, orders currencies by code alone and prints them as
 * code=rate. Only the two-argument constructor checks its input; the no-argument constructor and
 * the setters assign values as given.
 */
package com.obvevex.ostp.clientserver.currencynew;

import app.ui.AppUtils;

import java.io.Serializable;

public class TradeCurrencyNew implements Serializable, Comparable<TradeCurrencyNew> {

	private static final long serialVersionUID = -3420600276219943109L;

	private String code;

	private double rate;

	public TradeCurrencyNew() {
	}

	public TradeCurrencyNew(String code, double rate) {
		AppUtils.requireVisibleTextWithMessage(code, "empty currency code");
		// A code of "-" skips the two checks below, so it may carry a rate of 0. Any other code
		// must be exactly 3 chars, so "EU" fails, and it needs a non-zero rate, so ("USD", 0)
		// fails.
		if (!code.equals("-")) {
			AppUtils.requireTrueWithMessage(code.length() == 3,
					"currency code must be 3 chars: " + code);
			AppUtils.requireTrueWithMessage(rate != 0, "invalid rate for: " + code);
		}
		this.code = code;
		this.rate = rate;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	@Override
	public int compareTo(TradeCurrencyNew tc) {
		// Compares codes lexically and ignores rate, so "EUR" sorts before "USD" whatever their
		// rates.
		return code.compareTo(tc.getCode());
	}

	@Override
	public String toString() {
		return code + "=" + rate;
	}
}
