/*
 * Serializable per-user commission entry keyed by exchange and instrument. Each amount passes
 * through getVal, so only positive values are stored and any other value becomes null.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

public class CommissionUserRecord implements Serializable {

	private static final long serialVersionUID = -6090868859478272951L;

	private String commissionUser;
	private String exchange;
	private String instrument;
	private Double commission;
	private Double shortCarry;
	private Double longCarry;
	
	public CommissionUserRecord() {
		super();
	}

	/**
	 * Routes the amounts through the setters so the positive-only filter also applies at
	 * construction.
	 */
	public CommissionUserRecord(String commissionUser, String exchange, String instrument, Double commission, Double shortCarry,
			Double longCarry) {
		super();
		this.commissionUser = commissionUser;
		this.exchange = exchange;
		this.instrument = instrument;
		setCommission(commission);
		setShortCarry(shortCarry);
		setLongCarry(longCarry);
	}

	public String getCommissionUser() {
		return commissionUser;
	}

	public void setCommissionUser(String commissionUser) {
		this.commissionUser = commissionUser;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	public Double getCommission() {
		return commission;
	}

	public void setCommission(Double commission) {
		this.commission = getVal(commission);
	}

	public Double getShortCarry() {
		return shortCarry;
	}

	public void setShortCarry(Double shortCarry) {
		this.shortCarry = getVal(shortCarry);
	}

	public Double getLongCarry() {
		return longCarry;
	}

	public void setLongCarry(Double longCarry) {
		this.longCarry = getVal(longCarry);
	}
	
	/**
	 * Returns null for null, zero, negative and NaN, since each fails val > 0; 2.5 is kept, 0.0
	 * becomes null.
	 */
	private Double getVal(Double val) {
		if(val != null && val > 0) {
			return val;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns only the exchange, so records for different instruments on one exchange print the
	 * same.
	 */
	public String toString() {
		return exchange;
	}

	public void clearCommissionValues() {
		commission = null;
		shortCarry = null;
		longCarry = null;
	}

	/**
	 * Copies through the setters so the source's amounts are filtered again; comm must not be
	 * null.
	 */
	public void setCommissionValues(CommissionUserRecord comm) {
		setCommission(comm.getCommission());
		setShortCarry(comm.getShortCarry());
		setLongCarry(comm.getLongCarry());
	}

	/**
	 * True when no amount is both non-null and non-zero, as after clearCommissionValues or when
	 * all amounts given were zero or negative.
	 */
	public boolean isEmptyRecord() {
		return (commission != null  && commission != 0) ||
				(shortCarry != null  && shortCarry != 0) ||
				(longCarry != null  && longCarry != 0) ? false : true;
	}
	
	
	
}
