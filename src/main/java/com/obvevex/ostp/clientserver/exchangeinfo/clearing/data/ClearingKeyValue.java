/*
 * Holds one clearing field type and its string value. The main constructor requires a non-null
 * type and a value that passes AppUtils.requireVisibleText, which is a stricter check than null
 * alone. toString prints the pair as [type=value].
 */
package com.obvevex.ostp.clientserver.exchangeinfo.clearing.data;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;

import java.io.Serializable;

public class ClearingKeyValue implements Serializable {
	private static final long serialVersionUID = -2106402273497979046L;

	private ClearingFieldType type;
	private String value;

	/**
	 * Leaves type and value null, so getters return null on an instance built this way.
	 */
	@Deprecated
	public ClearingKeyValue() {
		// For serialization
	}

	public ClearingKeyValue(ClearingFieldType type, String value) {
		AppUtils.requireNonNull(type);
		AppUtils.requireVisibleText(value);

		this.type = type;
		this.value = value;
	}

	public ClearingFieldType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "[" + type + "=" + value + "]";
	}
}
