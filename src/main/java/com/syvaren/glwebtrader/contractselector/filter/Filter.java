/*
 * Base for contract-selector filters, holding a string value and an optional parent filter.
 * hashCode and toString depend only on the value. Both accept methods reject everything unless a
 * subclass overrides them.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.OrderLeg;
import app.ui.ExchangeNode;
import app.ui.ExchangeNode2;

public abstract class Filter implements OrderLeg
{
	protected String value;
	private Filter parent;
	
	public Filter()
	{}

	public Filter(String value) {
		this();
		this.value = value;
	}

	public Filter(String value, Filter parent) {
		this(value);
		this.parent = parent;
	}

	@Override
	public int hashCode() {
		// An unset value hashes to 0 so that hashing never dereferences null.
		if (value == null) {
			return 0;
		}
		return value.hashCode();
	}

	@Override
	public String toString() {
		// Returns null when no value was given.
		return value;
	}

	public final Filter getParent() {
		return parent;
	}
	
	/**
	 * Returns false unless overridden by a subclass.
	 */
	public boolean acceptItem(final ExchangeNode node) {
		return false;
	}
	
	/**
	 * Returns false unless overridden by a subclass.
	 */
	public boolean acceptNode(final ExchangeNode2 parentNode) {
		return false;
	}
}
