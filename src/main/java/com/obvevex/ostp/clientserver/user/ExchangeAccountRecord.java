/*
 * Serializable exchange/account pair in which the account is stored only when Values.isNotBlank
 * accepts it, otherwise as null.
 */
package com.obvevex.ostp.clientserver.user;

import app.ui.Values;

import java.io.Serializable;

public class ExchangeAccountRecord implements Serializable {

	private static final long serialVersionUID = 1567639744119753451L;

	
	private String exchange;
	private String account;
	
	public ExchangeAccountRecord() {
		super();
	}

	public ExchangeAccountRecord(String exchange, String account) {
		super();
		this.exchange = exchange;
		setAccount(account);
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = getVal(account);
	}
	
	private String getVal(String val) {
		if(Values.isNotBlank(val)) {
			return val;
		} else {
			return null;
		}
	}
	
	/**
	 * True only when both parts are null; a record with an exchange set is never empty.
	 */
	public boolean isEmptyRecord() {
		return exchange == null && account == null ? true : false;
	}
	
	/**
	 * A null part prints as "null", e.g. "X / null" when the account was blank.
	 */
	public String toString() {
		return exchange + " / " + account;
	}
}
