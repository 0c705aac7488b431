package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.Values;

import javafx.beans.property.SimpleStringProperty;

/** Trading defaults information wrapper class. 
 */
public class TradingDefaultInfo {

	/** Instance variables */
	private SimpleStringProperty id;
	private SimpleStringProperty exchange;
	private SimpleStringProperty instrument;
	private SimpleStringProperty account;

	/**
	 * Create an instance of <code>TradingDefaultInfo</code>.
	 */
	public TradingDefaultInfo() {

	}

	public TradingDefaultInfo(String id, String exchange, String instrument, String account) {
		setId(id);
		setExchange(exchange);
		setInstrument(instrument);
		setAccount(account);
	}

	/** Getter method of <code>exchange</code>. Included for PropertyValueFactory
	 * @return <code>String</code> value. */
	public String getExchange() {
		return exchange.get();
	}

	/** Getter method of <code>exchange</code>
	 *  @return <code>SimpleStringProperty</code> value. */
	public SimpleStringProperty getExchangeProperty() {
		return exchange;
	}

	/** Setter method of <code>exchange</code>; a blank value becomes "*All".
	 *  @param exchange <code>String</code> value. */
	public void setExchange(String exchange) {
		// A blank exchange is stored as "*All", so it never compares as empty.
		this.exchange = Values.isNotBlank(exchange) ? new SimpleStringProperty(exchange) : new SimpleStringProperty("*All");
	}

	/** Getter method of <code>id</code>. Included for PropertyValueFactory
	 * @return <code>String</code> value. */
	public String getId() {
		return id.get();
	}

	/** Getter method of <code>id</code>
	 *  @return <code>SimpleStringProperty</code> value. */
	public SimpleStringProperty getIdProperty() {
		return id;
	}

	/** Setter method of <code>id</code>
	 *  @param id <code>String</code> value. */
	public void setId(String id) {
		// Setters replace the property object instead of updating it, so anything bound to the old
		// property stops seeing changes.
		this.id = new SimpleStringProperty(id);
	}

	/** Getter method of <code>instrument</code>. Included for PropertyValueFactory
	 * @return <code>String</code> value. */
	public String getInstrument() {
		return instrument.get();
	}

	/** Getter method of <code>instrument</code>
	 *  @return <code>SimpleStringProperty</code> value. */
	public SimpleStringProperty getInstrumentProperty() {
		return instrument;
	}

	/** Setter method of <code>instrument</code>; a blank value becomes "*All".
	 *  @param instrument <code>String</code> value. */
	public void setInstrument(String instrument) {
		this.instrument = Values.isNotBlank(instrument) ? new SimpleStringProperty(instrument) : new SimpleStringProperty("*All");
	}

	/** Getter method of <code>account</code>. Included for PropertyValueFactory
	 * @return <code>String</code> value. */
	public String getAccount() {
		return account.get();
	}

	/** Getter method of <code>account</code>
	 *  @return <code>SimpleStringProperty</code> value. */
	public SimpleStringProperty getAccountProperty() {
		return account;
	}

	/** Setter method of <code>account</code>
	 *  @param account <code>String</code> value. */
	public void setAccount(String account) {
		// No "*All" fallback here; the value is wrapped exactly as given.
		this.account = new SimpleStringProperty(account);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TradingDefaultInfo) {
			// Equality uses exchange and instrument only; id and account are ignored.
			if (((TradingDefaultInfo) obj).getExchange().equals(this.getExchange()) && ((TradingDefaultInfo) obj).getInstrument().equals(this.getInstrument())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes on instrument alone, which stays consistent with equals because equal objects
		// share an instrument.
		return getInstrument().hashCode();
	}

}
